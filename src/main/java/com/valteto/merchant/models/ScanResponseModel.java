/*
 * Scan reply: a message, an error flag that starts true, and a merchant id.
 */
package com.valteto.merchant.models;

public class ScanResponseModel
{
    public String message  = "";
    public boolean error = true;
    public String merchant_id = "";
}
