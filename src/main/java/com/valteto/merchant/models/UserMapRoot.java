/*
 * Reply wrapper whose response array fills userMapList. It stays null if that key is absent.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserMapRoot {
    public boolean error=true;

    @SerializedName("response")
    public ArrayList<UserMap> userMapList ;

}
