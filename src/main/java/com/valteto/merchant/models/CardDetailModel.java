/*
 * Loyalty card details mapped from JSON by Gson. @SerializedName ties each private field to a key
 * whose spelling can differ from the field name. Values are read through getters, and only
 * totalPoints has a setter. The implicit no-argument constructor runs the initializers, so fields
 * whose key is absent keep their defaults. Those defaults are an empty string, 0, or an empty
 * list.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CardDetailModel {
    @Expose
    @SerializedName("totalpoints")
    private int totalPoints = 0;

    @Expose
    @SerializedName("validity")
    private String validity = "";

    @Expose
    @SerializedName("card_number")
    private String cardNumber = "";

    @Expose
    @SerializedName("card_type")
    private String cardType = "";

    /**
     * The JSON key is spelled loyatly_type. Changing the annotation to match the field name would
     * stop the value from being read.
     */
    @Expose
    @SerializedName("loyatly_type")
    private String loyaltyType = "";

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("loyaltystructure")
    private List<LoyaltyStructure> loyaltystructure = new ArrayList<>();


    @Expose
    @SerializedName("stamps")
    private String stamps = "";

    /**
     * Has no initializer, so it stays null when the key is absent.
     */
    @Expose
    @SerializedName("merchantuser")
    private Merchantuser merchantuser;

    @Expose
    @SerializedName("cardinfo")
    private String cardinfo = "";

    public String getCardinfo() {
        return cardinfo;
    }

    public String getValidity() {
        return validity;
    }

    public String getName() {
        return name;
    }

    public List<LoyaltyStructure> getLoyaltystructure() {
        return loyaltystructure;
    }

    public String getStamps() {
        return stamps;
    }


    public Merchantuser getMerchantuser() {
        return merchantuser;
    }

    /**
     * Autoboxes the int field, so the returned Integer is never null.
     */
    public Integer getTotalPoints() {
        return totalPoints;
    }

    /**
     * The only setter in this class; every other field is read-only to callers.
     */
    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getCardType() {
        return cardType;
    }


    public String getLoyaltyType() {
        return loyaltyType;
    }

}
