/*
 * Wraps an error flag, a message and a DataModel holding activity items.
 */
package com.valteto.merchant.models;

public class ActivityModel {
    public boolean error=true;
    public String message="";
    public DataModel data=new DataModel();


}
