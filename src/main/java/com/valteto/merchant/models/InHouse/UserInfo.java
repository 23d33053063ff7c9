/*
 * Customer profile inside UserInfoRoot, with unique_id, birth and joining dates, gender, marital
 * and membership status, and current and total points, all strings.
 */
package com.valteto.merchant.models.InHouse;

public class UserInfo {
    public String unique_id = "";
    public String membership_status = "";
    public String dob = "";
    public String name = "";
    public String gender = "";
    public String image = "";
    public String current_points = "";
    public String marital_status = "";
    public String total_points = "";
    public String doj = "";

}
