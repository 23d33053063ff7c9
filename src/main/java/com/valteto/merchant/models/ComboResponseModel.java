/*
 * Generic result with an error flag, message, action, data, OTP fields and a numeric job id.
 */
package com.valteto.merchant.models;

public class ComboResponseModel {
    public boolean error=true;
    public String message="";
    public String action = "";
    public String data = "";
    public String otp = "";
    public String otp_msg = "";
    public String t_id = "";
    public int jobid=0;
}
