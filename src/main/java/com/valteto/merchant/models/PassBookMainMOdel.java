/*
 * Wraps an error flag that starts true, a message, and a passbook data object created up front.
 */
package com.valteto.merchant.models;

public class PassBookMainMOdel
{
    public boolean error = true;
    public String message = "";
    public PassBookMoel data = new PassBookMoel();


}
