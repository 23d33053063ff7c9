/*
 * A date string with its timezone type and timezone name.
 */
package com.valteto.merchant.models;

public class CurrentTime {
    public String date="";

    public String timezone_type="";

    public String timezone="";
}
