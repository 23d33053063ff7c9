/*
 * Gson-mapped coupon record with code, user and merchant ids, usage and active flags as strings,
 * and a nested Rewards object built up front, so absent keys keep empty defaults.
 */
package com.valteto.merchant.models.InHouse;

import com.google.gson.annotations.SerializedName;

public class Coupon {
    public String feedback = "";
    public String id = "";
    public String is_used = "";
    public String updated_at = "";
    public String M_account = "";
    public String is_active = "";
    public String foreign_id = "";
    public String base_id = "";
    public String created_at = "";

    /**
     * The JSON key is the Java keyword class, which cannot name a field, so this annotation binds
     * it to class_.
     */
    @SerializedName("class")
    public String class_ = "";
    public String coupon_code = "";
    public String user_id = "";
    public String merchant_id = "";
    public Rewards rewards = new Rewards();
}
