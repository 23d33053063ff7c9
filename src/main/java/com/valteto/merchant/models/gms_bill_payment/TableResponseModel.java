/*
 * Table record holding outlet, section and table ids and names, capacity and availability as
 * strings, a CityList in user_contain, and a selected flag that starts false.
 */
package com.valteto.merchant.models.gms_bill_payment;

import com.valteto.merchant.models.CityList;

public class TableResponseModel {
    public String outlet_id = "";
    public String table_id = "";
    public String table_name = "";
    public String section_id = "";
    public String section_name = "";
    public String table_capacity = "";
    public String availability = "";

    public CityList user_contain = new CityList();

    public boolean selected = false;
}
