/*
 * Weekly wrapper. Unlike UserOverView, response stays null if the reply omits it.
 */
package com.valteto.merchant.models;

public class UserOverViewWeek {
    public boolean error=true;
    public String message="";
    public UserOverViewResponceWeek response;
}
