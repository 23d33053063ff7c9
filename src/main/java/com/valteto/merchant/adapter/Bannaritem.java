/*
 * Plain banner data: a resource id, or image and link strings when isUrl is set.
 */
package com.valteto.merchant.adapter;

public class Bannaritem {

    public int banner_image = 0;
    public boolean isUrl = false;
    public String url = "";
    public String image = "";



}
