/*
 * An error flag that starts true and a message, with promo, trans and call balances in an inner
 * class.
 */
package com.valteto.merchant.models;

public class SmsModel {
  public   boolean error = true;
    public String message = "";

    public SmsSubModel smsbalance = new SmsSubModel();


    public class SmsSubModel {
      public   String promo = "";
        public String trans= "";
        public String call= "";
    }
}
