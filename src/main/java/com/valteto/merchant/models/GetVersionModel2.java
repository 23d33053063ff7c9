/*
 * Holds two version strings, one for each Android app, both empty by default.
 */
package com.valteto.merchant.models;

public class GetVersionModel2 {
    public String androidUserApp="";
    public String androidMerchantApp="";
}
