/*
 * Customer lookup result. It holds an existence flag, last visit, bill, reward, coupon and visit
 * figures, card and user info objects (null by default), the last rating, a user id, and lists of
 * QMS items and customer tags. Figures are strings apart from totalrewards.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CheckUserRes {
    public boolean error = true;

    public String message = "";

    public String is_exist = "";

    public String last_visit = "";

    public String totalbill = "";


    /**
     * A long, unlike the other totals here, which are kept as strings.
     */
    public long totalrewards =0;



    public String rewards_used = "";

    public String coupons_used = "";

    public String total_visits = "";

    public String avg_credit = "";

    public String response = "";

    public String totalvisits = "";

    public UserCardInfo cardinfo;

    public UserInfo userinfo;

    public String lastrating = "";


    public String userId = "";

    public List<QMSItem> gms = new ArrayList<>();

    public List<CustomerTagItem> customer_tag = new ArrayList<>();

}
