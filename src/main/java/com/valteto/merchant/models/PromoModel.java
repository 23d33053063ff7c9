/*
 * Describes one promo with ids, name, code, class, terms, active state, timing, date range, valid
 * days, comment and feedback; merchant_id, promo_code and feedback start null, the others empty or
 * zero.
 */
package com.valteto.merchant.models;

public class PromoModel
{
    public String merchant_id ;
    public int id = 0;
    public String user_id = "";
    public String promo_name = "";
    public String promo_code;
    public String promo_class = "";
    public String terms ="";
    public String is_active = "";
    public String valid_timing = "";
    public String start_date = "";
    public String end_date = "";
    public String valid_days = "";
    public String comment = "";
    public String feedback;

}
