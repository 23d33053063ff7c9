/*
 * Reports only an error flag and a message; error starts true.
 */
package com.valteto.merchant.models;

public class InstantCampResponse {
    public boolean error = true;
    public String message = "";
}
