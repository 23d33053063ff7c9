/*
 * Holds a single otp string, which stays empty until set.
 */
package com.valteto.merchant.models;

public class OTPModel {
    public String otp = "";

    public OTPModel()
    {

    }
}
