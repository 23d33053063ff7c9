/*
 * One customer tag with a numeric id, merchant id, segment name and segment type.
 */
package com.valteto.merchant.models;

public class CustomerTagDataModel {
    public int id=0;
    public String merchant_id="";
    public String segment_name="";
    public String segment_type="";
}
