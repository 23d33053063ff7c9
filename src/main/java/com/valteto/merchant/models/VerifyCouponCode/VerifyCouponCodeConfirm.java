/*
 * Confirmation reply holding only an error flag and a message, where a missing error key reads
 * false.
 */
package com.valteto.merchant.models.VerifyCouponCode;

public class VerifyCouponCodeConfirm {
    boolean error;
    String message;

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }
}
