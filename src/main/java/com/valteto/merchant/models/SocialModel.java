/*
 * Six link strings, fb, inst, zom, twt, trip and oyo, each starting empty.
 */
package com.valteto.merchant.models;

public class SocialModel {
    public String fb_link = "";
    public String inst_link = "";

   public String zom_link = "";
    public String twt_link = "";
    public String trip_link = "";
    public String oyo_link = "";
}
