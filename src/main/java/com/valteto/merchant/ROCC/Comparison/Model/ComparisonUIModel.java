/*
 * Plain holder for an icon id, a title and two look-up period values.
 */
package com.valteto.merchant.ROCC.Comparison.Model;

public class ComparisonUIModel {
    public int icons = 0;
    public String title = "";
    public int look_up_period1 = 0;
    public int look_up_period2 = 0;
}
