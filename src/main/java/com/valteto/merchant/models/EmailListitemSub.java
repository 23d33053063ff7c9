/*
 * Holds a single email string.
 */
package com.valteto.merchant.models;

public class EmailListitemSub {
    public String email="";
}
