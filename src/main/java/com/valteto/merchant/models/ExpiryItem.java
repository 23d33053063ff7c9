/*
 * Describes one account's expiry and turns its valid_till text into epoch milliseconds.
 */
package com.valteto.merchant.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpiryItem {
    public String valid_till = "";
    public String email = "";
    public String business_name = "";
    public String account_type = "";
    public String merchant_id = "";

    /**
     * Parses valid_till with the pattern year-month-day as midnight in the device's default time
     * zone. Empty or unparseable text throws ParseException, which is caught, so 0 doubles as the
     * failure value. A new formatter is built on each call, so no formatter state is shared
     * between calls.
     */
    public long getDateInMillis() {

        long millis = 0;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date mDate1 = simpleDateFormat.parse(valid_till);
            millis = mDate1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
}
