/*
 * Order confirmation result with an int has_otp flag; error starts true and response_data starts
 * non-null.
 */
package com.valteto.merchant.OrderModule.Model;

import com.valteto.merchant.models.ResendOTPModel;

public class OrderConfirmModel {
    public boolean error = true;
    public int has_otp = 0;
    public String message = "";
    public ResendOTPModel response_data = new ResendOTPModel();
}
