/*
 * Links a merchant and a user by id. The JSON key userdetails fills userDetailsLoyalty, which
 * starts as a fresh object.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

public class LoyaltyItem {
    public String id="";
    public String merchant_id="";
    public String user_id="";
    @SerializedName("userdetails")
    public UserDetailsLoyalty userDetailsLoyalty=new UserDetailsLoyalty();
}
