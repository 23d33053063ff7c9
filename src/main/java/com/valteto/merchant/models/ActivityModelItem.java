/*
 * One activity with id, name, availability and quota counts, plus a selection flag.
 */
package com.valteto.merchant.models;

public class ActivityModelItem {
    public int id=0;

    public String activity_name="";

    public int availability=0;
    public int allocation_quota=0;


    public boolean selected=false;
}
