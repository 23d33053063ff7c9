/*
 * Holds one token record as Gson maps it from JSON. Every annotated field is a String named after
 * its JSON key, so numbers, dates and flags such as is_active arrive as text and must be parsed by
 * callers. The unannotated public fields hold screen state with defaults, and Gson still binds
 * them by field name when the JSON has matching keys.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

public class TokenList extends  MultiToken{
    /**
     * Static, so Gson skips it, and one value is shared by every instance rather than held per
     * token.
     */
    public static  boolean focousCheck=false;




    public boolean on=false;
    public boolean seg = true;
    public boolean allEnable=true;
    public boolean AddviewEnable=false;
    public String textCount="1";

    @SerializedName("id")
    public String id;
    @SerializedName("merchant_id")
    public String merchant_id;
    @SerializedName("valid_on")
    public String valid_on;
    @SerializedName("valid_till")
    public String valid_till;
    @SerializedName("name")
    public String name;
    @SerializedName("temp_redeem")
    public String temp_redeem;
    @SerializedName("redeem_limit")
    public String redeem_limit;
    @SerializedName("temp_issue")
    public String temp_issue;
    @SerializedName("issue_limit")
    public String issue_limit;
    @SerializedName("is_active")
    public String is_active;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("is_expired")
    public String is_expired;
    @SerializedName("business_name")
    public String business_name;
    @SerializedName("business_image")
    public String business_image;
    @SerializedName("validity")
    public String validity;
    @SerializedName("location")
    public String location;
    @SerializedName("timing")
    public String timing;
    @SerializedName("terms")
    public String terms;




}
