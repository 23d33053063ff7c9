/*
 * One cart token entry with the same fields as a reward entry, except that use_limit defaults to
 * an empty string.
 */
package com.valteto.merchant.models;

public class CartTokenlistitem {
    public int id=0;

    public String name="";

    public int is_expired=0;

    public String type="";

    public String daystatus="";
    public String timestatus="";
    public String use_limit="";
}
