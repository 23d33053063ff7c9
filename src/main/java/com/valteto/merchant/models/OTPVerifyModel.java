/*
 * Result of OTP verification: an error flag that starts true and a message.
 */
package com.valteto.merchant.models;

public class OTPVerifyModel {
    public boolean error = true;
    public String message = "";

    public OTPVerifyModel() {

    }
}
