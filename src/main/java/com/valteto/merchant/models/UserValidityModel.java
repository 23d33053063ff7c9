/*
 * Server reply carrying only an error flag, true by default, and a message.
 */
package com.valteto.merchant.models;

public class UserValidityModel  {

    public boolean error=true;
    public String message="";

}
