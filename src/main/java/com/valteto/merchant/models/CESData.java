/*
 * One month's totals for score and billing, per-user details and a user count, all stored as
 * strings.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CESData {
   public String month="";

    public String total_score = "";

    public String total_billing = "";

    public List<CESTotalUsers> details = new ArrayList<>();

    public String user_count = "";

}
