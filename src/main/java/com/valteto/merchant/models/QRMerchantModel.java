/*
 * Merchant id, user type and user email are set only through the constructor, and the fields are
 * package-private.
 */
package com.valteto.merchant.models;

public class QRMerchantModel {
    String merchant_id = "";
    String user_type = "";
    String user_email = "";

    public QRMerchantModel(String merchant_id, String user_type, String user_email) {
        this.merchant_id = merchant_id;
        this.user_type = user_type;
        this.user_email = user_email;
    }
}
