/*
 * Pairs an email with a business name, both empty by default.
 */
package com.valteto.merchant.models;

public class BusnessName {
    public String email="";

    public String business_name="";
}
