/*
 * Declares an empty public class with no fields or methods.
 */
package com.valteto.merchant.activities.Insight;

public class InsightText {
}
