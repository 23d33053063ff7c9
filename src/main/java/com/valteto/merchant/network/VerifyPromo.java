/*
 * Promo check reply; response starts as a new VerifyPromoResponce, so it is non-null by default.
 */
package com.valteto.merchant.network;

import com.valteto.merchant.models.VerifyPromoResponce;

public class VerifyPromo {
    public boolean error = true;
    public String Type = "";
    public String message = "";
    public VerifyPromoResponce response = new VerifyPromoResponce();
}
