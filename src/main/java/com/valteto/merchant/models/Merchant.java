/*
 * Holds a merchant's profile as read from JSON: contact, business name and images, short location,
 * website, about text and description. Most fields are private with getters only, so they are
 * filled by the deserializer. setDescription is the one setter. multiple and about are public and
 * start empty, while the private fields stay null until filled.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Merchant {
    @SerializedName("multiple")
    @Expose
    public String multiple = "";
    @SerializedName("about")
    @Expose
    public String about = "";
    /**
     * cardTypeId is an Integer, so getCardTypeId can return null, and unboxing that result would
     * throw.
     */
    @SerializedName("card_type_id")
    @Expose
    private Integer cardTypeId;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("business_name")
    @Expose
    private String businessName;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("short_location")
    @Expose
    private String shortLocation;
    @SerializedName("business_image")
    @Expose
    private String businessImage;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * description has both a getter and the setter above, so it is the only private field code can
     * change after deserialization.
     */
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("banner_image")
    @Expose
    private String bannerImage;

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The JSON key aboutus is separate from about above; it is held privately in aboutUs and read
     * through getAboutUs.
     */
    @SerializedName("aboutus")
    @Expose
    private String aboutUs;

    public String getAboutUs() {
        return aboutUs;
    }

    public String getWebsite() {
        return website;
    }

    public Integer getCardTypeId() {
        return cardTypeId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getShortLocation() {
        return shortLocation;
    }

    public String getBusinessImage() {
        return businessImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }
}
