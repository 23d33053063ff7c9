/*
 * An error code, error message and balance, all strings.
 */
package com.valteto.merchant.models;

public class SMSCountModel {
    public String ErrorCode = "";
    public String ErrorMessage = "";
    public String Balance = "";
}
