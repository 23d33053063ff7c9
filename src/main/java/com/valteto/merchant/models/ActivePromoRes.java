/*
 * Response wrapper pairing a message and an error flag with a list of promo items.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class ActivePromoRes {
    public String message="";
    public boolean error=true;

    public List<ActivePromoListitem> activePromoList=new ArrayList<>();
}
