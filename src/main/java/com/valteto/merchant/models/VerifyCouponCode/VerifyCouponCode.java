/*
 * Top-level verification result holding an error flag, a message, and a VerifyCodeResponse through
 * getters, plus a public Type string defaulting to empty; error reads false when absent.
 */
package com.valteto.merchant.models.VerifyCouponCode;

public class VerifyCouponCode {
    boolean error;
    String message;
    public String Type = "";
    VerifyCodeResponse response;

    public VerifyCodeResponse getResponse() {
        return response;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }


}
