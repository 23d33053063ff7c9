/*
 * The JSON key response fills loyaltyItems, which stays null when absent; error here is a string,
 * not a boolean.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoyaltyRoot {
    public String totalrequest="";
    public String error="";
    @SerializedName("response")
    public ArrayList<LoyaltyItem> loyaltyItems ;
}
