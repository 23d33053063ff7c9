/*
 * Error flag and message, plus a CityList payload that stays null until set.
 */
package com.valteto.merchant.models;

public class BaseModel {
    public boolean error=true;

    public String message="";

    public CityList data;



}
