/*
 * Card record from a verification response, holding id, name and slug, card number, user and
 * merchant ids, loyatly_type and card_type, current and total points, and blocked and active
 * markers. Each is a string exposed by a getter with no default, so an absent key returns null.
 * Nothing here converts or checks the values, so callers must parse text before any arithmetic.
 */
package com.valteto.merchant.models.VerifyCouponCode;

public class VerifyCouponCode_card {
    String id;
    String name;
    String slug;
    String card_number;
    String user_id;
    String merchant_id;
    String loyatly_type;
    String card_type;
    /**
     * Points are text, so compared as strings "9" sorts after "10"; parse both to numbers before
     * comparing or adding.
     */
    String current_points;
    String total_points;
    String is_blocked;
    String is_active;
    String created_at;
    String updated_at;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getLoyatly_type() {
        return loyatly_type;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCurrent_points() {
        return current_points;
    }

    public String getTotal_points() {
        return total_points;
    }

    public String getIs_blocked() {
        return is_blocked;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
