/*
 * Send result with a message and an error flag that defaults to true.
 */
package com.valteto.merchant.models;

public class BookletSENDResponse
{
    public String message="";
    public boolean error=true;

}
