/*
 * An error flag that starts true, a promo balance, target audience, message and business name.
 */
package com.valteto.merchant.models;

public class SmsCampBalModel {
    public boolean error = true;
    public String promo_balance  = "";
    public String  target_audience  = "";
    public String  message  = "";
    public String business_name  = "";
}
