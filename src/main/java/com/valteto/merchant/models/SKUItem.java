/*
 * An item id and name with its totalSoldOut count as a string.
 */
package com.valteto.merchant.models;

public class SKUItem {

    public String totalSoldOut = "";
    public String item_id = "";
    public String item_name = "";
}
