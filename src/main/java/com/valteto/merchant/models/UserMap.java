/*
 * One bill-linked record with amounts, ids and dates, all held as text.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

public class UserMap {
    public String   feedback="";
public String   id="";
public String   referral_code="";
public String   updated_at="";
public String   point_redeem="";
    /**
     * Read from the JSON key M_account, not unique_id, because of the annotation.
     */
    @SerializedName("M_account")
    public String   unique_id="";
public String   redeem_by="";
public String   created_at="";
public String   user_id="";
public String   bill_amount="";
public String   bill_no="";
public String   merchant_id="";
public String   mobile_no="";
public String   image="";

}
