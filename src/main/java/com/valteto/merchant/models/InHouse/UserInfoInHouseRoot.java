/*
 * Response wrapper with a message, an error flag that stays true unless the JSON sets it, and
 * UserInfoInHouse entries.
 */
package com.valteto.merchant.models.InHouse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInfoInHouseRoot {
    public String message = "";
    public boolean error = true;

    /**
     * The server spells this key user_detels.
     */
    @SerializedName("user_detels")
    public ArrayList<UserInfoInHouse> user_details = new ArrayList<>();
}
