/*
 * Paged user list reply: an error flag that starts true, msg, current page, total users, target
 * audience and DND count as strings, and SKUuserItem entries.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SKUuserListMAinModel {
    public boolean error = true;
    public String  msg = "";
    public String  current_page = "";
    public String  total_users = "";
    public String  target_audience = "";
    public String  dnd_user_count = "";



    public List<SKUuserItem> response = new ArrayList<>();
}
