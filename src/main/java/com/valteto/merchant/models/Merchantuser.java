/*
 * Describes a merchant user read from JSON, with contact fields, an address and a nested Merchant,
 * and moves between Android components as a Parcelable. The parcel holds seven values, written in
 * writeToParcel and read back in the same order by the protected constructor: name, phone number,
 * email, mobile, city, state and address. id and merchant are outside that list, so after a round
 * trip id keeps its initializer 0 and merchant is null.
 */
package com.valteto.merchant.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Merchantuser implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id = 0;
    @SerializedName("name")
    @Expose
    private String name = "";
    @SerializedName("phone_number")
    @Expose
    private long phoneNumber = 0;
    /**
     * The JSON key email maps to emailId.
     */
    @SerializedName("email")
    @Expose
    private String emailId = "";
    @SerializedName("mobile")
    @Expose
    private long mobile = 0;
    @SerializedName("city")
    @Expose
    private String city = "";
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("merchant")
    @Expose
    private Merchant merchant;


    public Merchantuser() {
    }

    /**
     * Reads in the order written: string, long, string, long, then three strings. Changing one
     * side without the other misreads every later value.
     */
    protected Merchantuser(Parcel in) {
        name = in.readString();
        phoneNumber = in.readLong();
        emailId = in.readString();
        mobile = in.readLong();
        city = in.readString();
        state = in.readString();
        address = in.readString();
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public String getEmailId() {
        return emailId;
    }

    public long getMobile() {
        return mobile;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * Boxes the primitive phoneNumber into a Long, so this getter never returns null.
     */
    public Long getPhoneNumber() {
        return phoneNumber;
    }


    public Merchant getMerchant() {
        return merchant;
    }

    /**
     * Rebuilds each instance through the protected constructor, and newArray supplies typed arrays
     * of the requested size.
     */
    public static final Creator<Merchantuser> CREATOR = new Creator<Merchantuser>() {
        @Override
        public Merchantuser createFromParcel(Parcel in) {
            return new Merchantuser(in);
        }

        @Override
        public Merchantuser[] newArray(int size) {
            return new Merchantuser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeLong(phoneNumber);
        parcel.writeString(emailId);
        parcel.writeLong(mobile);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(address);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
