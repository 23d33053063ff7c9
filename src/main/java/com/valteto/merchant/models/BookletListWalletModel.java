/*
 * One wallet booklet with credit and price strings, plus per-item UI state flags and a class-wide
 * focousCheck flag.
 */
package com.valteto.merchant.models;

public class BookletListWalletModel
{
    public int booklet_id;

    public String booklet_name;

    public String booklet_credit;
    public String booklet_price;


    public boolean on=false;
    public boolean seg=true;

    public String textCount="1";

    public boolean allEnable=true;
    public boolean AddviewEnable=false;

    //static value
    public static boolean focousCheck;

    /**
     * Repeats the initializer defaults, with textCount "1" and allEnable true. The static
     * focousCheck is left unchanged.
     */
    public BookletListWalletModel() {
        this.booklet_id = 0;
        this.booklet_name = "";
        this.booklet_credit = "";
        this.booklet_price = "";
        this.on = false;
        this.seg = true;
        this.textCount = "1";
        this.allEnable = true;
        this.AddviewEnable = false;
    }
}
