/*
 * Data from one scan: scan code, user and merchant ids, type, balance, redeem code, token and
 * coupon ids, user name and mobile, net and gross bill amounts and bill number.
 */
package com.valteto.merchant.models;

public class ScanModel {
    public String scan_code = "";
    public String user_id = "";
    public String merchant_id = "";
    public String type = "";
    public String balance = "";
    public String redeem_code = "";
    public String tokenId = "";
    public String userTokenId = "";
    public String coupon_id = "";
    public String username = "";
    public String userMobile = "";
    public String netbill_amount = "";
    public String gbill_amount = "";
    public String bill_no = "";

}
