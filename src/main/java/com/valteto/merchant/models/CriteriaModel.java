/*
 * A named state value with a selection flag that defaults to false.
 */
package com.valteto.merchant.models;

public class CriteriaModel {
    public String state_name="";
    public String state_value="";

    public boolean selected=false;

}
