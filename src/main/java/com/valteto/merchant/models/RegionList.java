/*
 * One region entry: region name, integer id and city.
 */
package com.valteto.merchant.models;

public class RegionList {
    public String region = "";
    public int id =0;
    public String city = "";

}
