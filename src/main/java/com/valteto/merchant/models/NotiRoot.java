/*
 * Wraps an error flag that starts true, a notification list read from the JSON key response, and a
 * current time.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotiRoot {
    public boolean error = true;


    @SerializedName("response")
    public ArrayList<Noti> notiArrayList = new ArrayList<>();
    public CurrentTime currenttime;

}
