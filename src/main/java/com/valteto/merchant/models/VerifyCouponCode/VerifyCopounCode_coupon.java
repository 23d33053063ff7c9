/*
 * Coupon as returned in a verification response, with the same keys as the InHouse Coupon but
 * package-private fields read only through getters. No field has a default, so a key absent from
 * the JSON gives null from its getter rather than the empty string the InHouse model gives. Flags
 * such as is_active and is_used stay strings, so callers compare text.
 */
package com.valteto.merchant.models.VerifyCouponCode;

import com.google.gson.annotations.SerializedName;

public class VerifyCopounCode_coupon {
    String id;
    String user_id;
    String coupon_code;

    /**
     * Binds the JSON key class, and the getter is named getClass_item because Object.getClass is
     * final.
     */
    @SerializedName("class")
    String class_item;
    String foreign_id;
    String merchant_id;
    String is_active;
    String feedback;
    String is_used;
    String created_at;
    String updated_at;
    String M_account;
    String base_id;

    public String getM_account() {
        return M_account;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getClass_item() {
        return class_item;
    }

    public String getForeign_id() {
        return foreign_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getIs_used() {
        return is_used;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getBase_id() {
        return base_id;
    }
}
