/*
 * General reply with an error flag that starts true, messages, OTP fields, t_id, audience and DND
 * counts, an employee list, user details, an integer jobid and a country code.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class ResponseModel {
    public boolean error = true;
    public String message = "";
    public String otp = "";
    public String otp_msg = "";
    public String t_id = "";
    public String msg = "";
    public String target_audience = "";
    public String dnd_user_count = "";
    public List<BusnessName> employee = new ArrayList<>();
    public String user_id = "";
    public String user_mobile = "";
    public String user_name = "";
    public int jobid = 0;
    public String country_code="";


}
