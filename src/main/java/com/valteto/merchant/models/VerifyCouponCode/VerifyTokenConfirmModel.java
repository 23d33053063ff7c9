/*
 * Token confirmation reply with a public error flag that starts true and a message.
 */
package com.valteto.merchant.models.VerifyCouponCode;

public class VerifyTokenConfirmModel {
    public boolean error = true;
    public String message = "";
}
