/*
 * Item id and name with three totalSoldOut strings; the one-argument constructor sets only item_id
 * and leaves the rest empty.
 */
package com.valteto.merchant.models;

public class SKUsaleItem {
    public String totalSoldOut = "";
    public String totalSoldOut1 = "";
    public String totalSoldOut2 = "";
    public String item_id = "";
    public String item_name = "";

    public SKUsaleItem()
    {

    }

    public SKUsaleItem(String item_id) {
        this.item_id = item_id;
    }
}
