/*
 * Holds a numbered key with a selection flag that starts false.
 */
package com.valteto.merchant.models;

public class InsiteModelParam {
    public int id = 0;
    public String key = "";
    public boolean selected = false;
}
