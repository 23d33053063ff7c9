/*
 * One promo with its limits, counters, dates and timing settings, almost all kept as strings.
 * Three helpers turn stored text into numbers so callers can sort or total promos. Each helper
 * falls back to zero when its text does not parse.
 */
package com.valteto.merchant.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivePromoListitem {
    public int id=0;
    public int merchant_id=0;
    public String promo_name="";
    public String promo_code="";
    public String promo_class="";
    public String sub_logins_allowed_to_redeem="";
    public String total_redeem_limit="";
    public String actual_redeem_counter="";
    public String unique_member_count="";
    public String redeem_limit_per_user="";
    public String terms="";
    public String start_date="";
    public String end_date="";
    public String valid_days="";
    public String remarks="";
    public String block_time_option="";
    public String valid_timing="";
    public int total_unlimited=0;
    public int user_unlimited=0;
    public String revenue="";

    public List<EmailListitemSub> sub_account=new ArrayList<>();

    public String txtRdm="";
    public String txtRvnu="";

    /**
     * Parses actual_redeem_counter. Any exception gives 0.0, whether from an empty string,
     * non-numeric text or null. For example "12" gives 12.0 and "abc" gives 0.0.
     */
    public  double getRedeem(){
        try {
            return Double.parseDouble(actual_redeem_counter);
        }catch (Exception e){
            return 0.0;
        }
    }

    /**
     * Parses revenue in the same way, so "" or unparsable text gives 0.0.
     */
    public  double getRevenue(){
        try {
            return Double.parseDouble(revenue);
        }catch (Exception e){
            return 0.0;
        }
    }

    /**
     * Reads start_date as "yyyy-MM-dd HH:mm:ss" in the default time zone. A date without the time
     * part fails to parse, logs the stack trace and returns 0. A new formatter is built on each
     * call, so none is shared.
     */
    public long getDateInMillis(){
        long mls=0;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            mls=sdf.parse(start_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mls;
    }
}
