/*
 * Describes one outlet: id, name, a checked flag, linked email accounts, a kot_permission integer
 * and a country code.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class OutletItem
{
    public String outlet_id= "";
    public String outlet_name= "";
    public boolean cheecked  = false;
    public List<EmailModel> liknked_account = new ArrayList<>();
    public int kot_permission = 0;
    public String country_code= "";

}
