/*
 * The JSON key message carries the token array, which fills tokenLists; error has no initializer
 * and defaults to false.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MultiToken {
    public boolean error;
    @SerializedName("message")
    public ArrayList<TokenList> tokenLists = new ArrayList<>();
}
