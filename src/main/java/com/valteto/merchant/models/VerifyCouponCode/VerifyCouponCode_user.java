package com.valteto.merchant.models.VerifyCouponCode;

/**
 * Gson model of the customer a verified coupon or promo code belongs to; every field is null when
 * its key is missing.
 */
public class VerifyCouponCode_user {
    /**
     * Gson fills these by name, so each field name must match its JSON key, e.g. anniversary_date
     * and referral_code.
     */
    String id;
    String name;
    String email;
    String mobile;
    String dob;
    String gender;
    String marital;
    String pincode;
    String anniversary_date;
    String image;
    String referral_code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getMarital() {
        return marital;
    }

    public String getPincode() {
        return pincode;
    }

    public String getAnniversary_date() {
        return anniversary_date;
    }

    public String getImage() {
        return image;
    }

    public String getReferral_code() {
        return referral_code;
    }
}
