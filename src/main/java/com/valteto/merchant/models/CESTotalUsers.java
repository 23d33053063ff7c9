/*
 * One user's mobile, country code, numeric id, and score and billing totals as strings.
 */
package com.valteto.merchant.models;

public class CESTotalUsers {
    public String mobile = "";

    public String total_score = "";

    public String total_billing = "";


    public int user_id=0;

    public String country_code = "";

}
