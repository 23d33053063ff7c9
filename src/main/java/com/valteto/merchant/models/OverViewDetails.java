/*
 * Overview totals for visits, points and card holders, held as strings.
 */
package com.valteto.merchant.models;

public class OverViewDetails
{
    public String total_visit = "";
    public String total_points = "";
    public String card_holders = "";

}
