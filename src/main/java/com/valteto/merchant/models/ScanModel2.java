/*
 * A mobile number with its country code.
 */
package com.valteto.merchant.models;

public class ScanModel2 {
    public String mobile = "";
    public String country_code = "";
}
