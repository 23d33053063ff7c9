/*
 * Reward definition nested inside each Coupon, with name, description, terms, banner and logo
 * images, points, validity, timing, and active, expired and deleted markers, all Gson-mapped
 * strings defaulting to empty.
 */
package com.valteto.merchant.models.InHouse;

import com.google.gson.annotations.SerializedName;

public class Rewards {
    public String is_active = "";
    public String location = "";
    public String terms = "";
    public String deleted_at = "";
    public String is_expired = "";

    /**
     * Binds the JSON key class, a reserved word in Java, to class_.
     */
    @SerializedName("class")
    public String class_ = "";
    public String valid_on = "";
    public String id = "";
    public String business_name = "";
    public String updated_at = "";
    public String image_logo = "";
    public String description = "";
    public String validity = "";
    public String base_id = "";
    public String name = "";
    public String created_at = "";
    public String slug = "";
    public String image_banner = "";
    public String points = "";
    public String timing = "";
    public String merchant_id = "";
    public String valid_till = "";
}
