/*
 * Profile edit OTP result with an error flag, message, OTP fields and a job id.
 */
package com.valteto.merchant.models;

public class EditProfileOtpModel {
    public boolean error = true;
    public String message = "";
    public String otp = "";
    public String otp_msg = "";
    public String t_id = "";
    public int jobid=0;
}
