/*
 * One tag with a numeric id and a name.
 */
package com.valteto.merchant.models;

public class CampaignTagList {
    public int tag_id=0;
    public String tag_name="";
}
