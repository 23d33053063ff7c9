/*
 * Carries an error flag and a message; error starts true until something overwrites it.
 */
package com.valteto.merchant.models;

public class EwalletModel {
    public boolean error=true;
    public String message="";
}
