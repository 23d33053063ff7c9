/*
 * Four strings: message, rewardid, currentpoints and coupoCode, all empty by default.
 */
package com.valteto.merchant.models;

public class BuyModel1 {
    public String message="";
    public String rewardid="";
    public String currentpoints="";
    public String coupoCode="";
}
