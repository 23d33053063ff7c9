/*
 * Profile response holding an error flag that defaults to true, a message, one UserInfo, and lists
 * of LastVisit and Coupon records.
 */
package com.valteto.merchant.models.InHouse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInfoRoot {
    public String message = "";
    public boolean error = true;

    /**
     * Bound to the server key spelled user_detels.
     */
    @SerializedName("user_detels")
    public UserInfo user_details = new UserInfo();
    public ArrayList<LastVisit> last_visit = new ArrayList<LastVisit>();
    public ArrayList<Coupon> coupon = new ArrayList<Coupon>();
}
