/*
 * One cart reward entry: id, name, expiry flag, type, day and time status, and a use_limit that
 * defaults to "0".
 */
package com.valteto.merchant.models;

public class CartRewardlistitem {
    public int id=0;

    public String name="";

    public int is_expired=0;

    public String type="";

    public String daystatus="";
    public String timestatus="";
    public String use_limit="0";
}
