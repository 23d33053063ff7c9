/*
 * Holds one integer, totalrequest, starting at zero.
 */
package com.valteto.merchant.models;

public class StatsData {

    public int totalrequest = 0 ;

}
