/*
 * Redemption result: an error flag that starts true and a message.
 */
package com.valteto.merchant.models;

public class RedemptionModel {
    public boolean error = true;
    public String message = "";
}
