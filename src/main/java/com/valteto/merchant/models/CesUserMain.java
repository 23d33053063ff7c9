/*
 * Error flag, message and one CESData response, created with its defaults.
 */
package com.valteto.merchant.models;

public class CesUserMain {
    public boolean error = true;

    public String msg = "";

    public CESData response = new CESData();


}
