/*
 * An error flag that starts true, a message, a time, and a tokens list of CityList entries.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SMSCouponModel
{
    public boolean error = true;
    public String message = "";
    public String time = "";
    public List<CityList> tokens = new ArrayList<>();

}
