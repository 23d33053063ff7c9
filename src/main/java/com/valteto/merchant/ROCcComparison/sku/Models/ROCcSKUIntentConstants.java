/*
 * Defines two shared string key constants, one for each date bound.
 */
package com.valteto.merchant.ROCcComparison.sku.Models;

public class ROCcSKUIntentConstants {
    public static final String COMP_START_DATE = "comp_start_date";
    public static final String COMP_END_DATE = "comp_end_date";
}
