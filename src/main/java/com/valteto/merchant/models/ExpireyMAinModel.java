/*
 * Wraps an ExpiryModel response with an error flag; error starts true, and response starts as an
 * empty object.
 */
package com.valteto.merchant.models;

public class ExpireyMAinModel {
    public boolean error=true;
    public String message="";
    public ExpiryModel response =new ExpiryModel();
}
