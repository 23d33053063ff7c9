/*
 * One user's SKU totals for sold items, visits, items and billing, with ids, name, mobile and
 * country code.
 */
package com.valteto.merchant.models;

public class SKUuserItem {
    public String totalSold = "";
    public String totalvisit = "";
    public String totalItem = "";
    public String totalbill = "";
    public String id = "";
    public String user_id = "";
    public String name = "";
    public String mobile = "";
    public String country_code ="";
}
