/*
 * Per-login record with merchant id, class, last update text and a list of month entries.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CrcEmailWise {
    public String merchant_id="";
    public String login_id="";

    public String crc_class="";
    public String last_updated_date="";


    public List<CrcMonthWise> months=new ArrayList<>();

}
