/*
 * Shared string constants naming date-range choices, request-parameter keys and API outcome flags;
 * each value is identical to its field's name.
 */
package com.valteto.merchant.activities.Insight.Models;

public class ComboEnum {

    public static String YESTERDAY="YESTERDAY";
    public static String START_DATE="START_DATE";
    public static String LAST_X_DAYS="LAST_X_DAYS";
    public static String CUSTOM="CUSTOM";
    public static String END_DATE="END_DATE";
    public static String INSIGHT_PARAM="INSIGHT_PARAM";
    public static String SKU_PARAM="SKU_PARAM";
    public static String API_SUCCESS="API_SUCCESS";
    public static String API_FAILED="API_FAILED";

}
