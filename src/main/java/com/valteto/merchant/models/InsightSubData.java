/*
 * A plain name and value pair of strings, both empty by default.
 */
package com.valteto.merchant.models;

public class InsightSubData {
    public String name = "";
    public String value = "";
}
