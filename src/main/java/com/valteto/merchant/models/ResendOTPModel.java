/*
 * Reply to resending an OTP: an error flag that starts true, message, balance, temp, billing dump
 * and kot ids, msg and otp.
 */
package com.valteto.merchant.models;

public class ResendOTPModel {
    public boolean error = true;
    public String message = "";
    public String ballance = "";
    public String temp_id = "";
    public String pos_billing_dump_id = "";
    public String msg = "";
    public String otp = "";
    public String kot_id = "";

    public ResendOTPModel() {
    }
}
