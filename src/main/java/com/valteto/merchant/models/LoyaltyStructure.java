/*
 * Describes one loyalty offer: points, images, validity and timing text, location, business
 * details and terms. Fields are mapped from JSON keys through SerializedName, and the object moves
 * between Android components as a Parcelable. writeToParcel writes thirteen strings, and the
 * protected constructor reads them back in the same order, so the two lists must change together.
 * Fields outside that list, such as id, merchantId, enabled, timestatus and daystatus, come back
 * from a parcel with their declared defaults.
 */
package com.valteto.merchant.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyaltyStructure implements Parcelable {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("merchant_id")
    @Expose
    public Integer merchantId;
    @SerializedName("name")
    @Expose
    public String name;

    public String getImage_logo() {
        return image_logo;
    }

    public String getLocation() {
        return location;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getValid_on() {
        return valid_on;
    }
    /**
     * enabled has no annotations and no parcel slot; it starts true.
     */
    public boolean enabled=true;

    /**
     * timestatus and daystatus start as empty strings, unlike most fields below, which start null.
     */
    @SerializedName("timestatus")
    @Expose
    public String timestatus = "";
    @SerializedName("daystatus")
    @Expose
    public String daystatus = "";

    @SerializedName("points")
    @Expose
    public String points;
    @SerializedName("image")
    @Expose
    public String image;
    /**
     * The JSON key validity maps to validTill, which is distinct from valid_till below;
     * getValidTill and getValid_till return different fields.
     */
    @SerializedName("validity")
    @Expose
    public String validTill;
    /**
     * The JSON key class is a Java keyword, so it lands in className. Its getter is named
     * getClass_ because Object.getClass is final.
     */
    @SerializedName("class")
    @Expose
    public String className;
    @SerializedName("redeem")
    @Expose
    public String redeem;
    @SerializedName("valid_till")
    @Expose
    public String valid_till;
    @SerializedName("valid_on")
    @Expose
    public String valid_on;
    @SerializedName("timing")
    @Expose
    public String timing;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("business_name")
    @Expose
    public String business_name;
    @SerializedName("image_logo")
    @Expose
    public String image_logo;
    @SerializedName("terms")
    @Expose
    public String terms;
    
    public LoyaltyStructure() {
    }
    
    /**
     * Reads the strings in exactly the order writeToParcel writes them; a mismatch shifts every
     * later field. Field initializers still run here, so enabled comes back true, timestatus and
     * daystatus empty, and id and merchantId null.
     */
    protected LoyaltyStructure(Parcel in) {
        name = in.readString();
        points = in.readString();
        image = in.readString();
        validTill = in.readString();
        className = in.readString();
        redeem = in.readString();
        valid_till = in.readString();
        valid_on = in.readString();
        timing = in.readString();
        location = in.readString();
        business_name = in.readString();
        image_logo = in.readString();
        terms = in.readString();
    }
    
    public String getValid_till() {
        return valid_till;
    }

    public String getTerms() {
        return terms;
    }

    /**
     * Rebuilds each instance through the protected constructor, and newArray supplies typed arrays
     * of the requested size.
     */
    public static final Creator<LoyaltyStructure> CREATOR = new Creator<LoyaltyStructure>() {
        @Override
        public LoyaltyStructure createFromParcel(Parcel in) {
            return new LoyaltyStructure(in);
        }

        @Override
        public LoyaltyStructure[] newArray(int size) {
            return new LoyaltyStructure[size];
        }
    };

    public String getTiming() {
        return timing;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getPoints() {
        return points;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getValidTill() {
        return validTill;
    }

    public String getClass_() {
        return className;
    }

    public String getRedeem() {
        return redeem;
    }

    /**
     * Writes the thirteen strings in the order the parcel constructor reads them; a null string is
     * written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(points);
        parcel.writeString(image);
        parcel.writeString(validTill);
        parcel.writeString(className);
        parcel.writeString(redeem);
        parcel.writeString(valid_till);
        parcel.writeString(valid_on);
        parcel.writeString(timing);
        parcel.writeString(location);
        parcel.writeString(business_name);
        parcel.writeString(image_logo);
        parcel.writeString(terms);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
