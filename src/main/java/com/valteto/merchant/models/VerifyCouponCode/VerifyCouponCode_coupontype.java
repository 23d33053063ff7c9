/*
 * Coupon type inside a verification response, with the same keys as InHouse Rewards: descriptive
 * text, merchant and business name, banner and logo images, points, validity and valid_on, terms,
 * timing, and lifecycle markers. Every field is a package-private string with no initializer,
 * filled by Gson and read through a getter, so a key missing from the JSON returns null. No getter
 * parses or validates its value.
 */
package com.valteto.merchant.models.VerifyCouponCode;

import com.google.gson.annotations.SerializedName;

public class VerifyCouponCode_coupontype {
    String id;
    String name;
    String slug;
    /**
     * Binds the JSON key class, a reserved word in Java, and its getter is getClass_name since
     * Object.getClass is final and cannot be redeclared.
     */
    @SerializedName("class")
    String class_name;
    String description;
    String location;
    String merchant_id;
    String business_name;
    String image_banner;
    String image_logo;
    /**
     * Points come as text, so comparing "100" with "20" as strings puts "100" first; convert to a
     * number before comparing or subtracting.
     */
    String points;
    String validity;
    String valid_on;
    String terms;
    String timing;
    /**
     * valid_till, is_expired and deleted_at are returned exactly as received, and nothing in this
     * class compares them with the current date.
     */
    String valid_till;
    String is_expired;
    String is_active;
    String created_at;
    String updated_at;
    String deleted_at;
    String base_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getImage_banner() {
        return image_banner;
    }

    public String getImage_logo() {
        return image_logo;
    }

    public String getPoints() {
        return points;
    }

    public String getValidity() {
        return validity;
    }

    public String getValid_on() {
        return valid_on;
    }

    public String getTerms() {
        return terms;
    }

    public String getTiming() {
        return timing;
    }

    public String getValid_till() {
        return valid_till;
    }

    public String getIs_expired() {
        return is_expired;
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

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getBase_id() {
        return base_id;
    }
}
