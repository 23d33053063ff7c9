/*
 * One booklet with its coupon list, plus per-item UI state flags and a focousCheck flag shared by
 * the whole class.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class BookletListModel
{
    public int booklet_id;

    public String booklet_name;

    public int no_of_coupons;

    public String booklet_value;

    public List<CouponInBooklet> coupon_details;



    public boolean on=false;
    public boolean seg=true;

    public String textCount="1";

    public boolean allEnable=true;
    public boolean AddviewEnable=false;

    //static value
    public static boolean focousCheck;

    /**
     * Reassigns the same values the field initializers already set, so coupon_details becomes a
     * new empty list and textCount is "1". The static focousCheck is not touched.
     */
    public BookletListModel() {
        this.booklet_id = 0;
        this.booklet_name = "";
        this.no_of_coupons = 0;
        this.booklet_value = "";
        this.coupon_details = new ArrayList<>();
        this.on = false;
        this.seg = true;
        this.textCount = "1";
        this.allEnable = true;
        this.AddviewEnable = false;
    }
}
