/*
 * Holds one segment name for a customer tag.
 */
package com.valteto.merchant.models;

public class CustomerTagItem {
    public String segment_name="";
}
