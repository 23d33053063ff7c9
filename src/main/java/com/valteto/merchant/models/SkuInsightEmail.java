/*
 * Holds merchant, login and POS ids, item id and name, a long sold total, a selected flag and
 * nested SKUITemwise rows; the one-argument constructor sets only login_id.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SkuInsightEmail {
    public String merchant_id = "";
    public String login_id = "";
    public String pos_registration_foreign_id = "";
    public String  item_id = "";
    public String  item_name = "";
    public long totalSoldOutItem = 0;

    public boolean selected = false;

    public List<SKUITemwise> data = new ArrayList<>();

    public SkuInsightEmail()
    {

    }

    public SkuInsightEmail(String login_id) {
        this.login_id = login_id;
    }
}
