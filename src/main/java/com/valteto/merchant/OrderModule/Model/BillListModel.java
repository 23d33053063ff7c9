/*
 * Holds one page of bills with a message and paging values kept as text; error starts true.
 */
package com.valteto.merchant.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class BillListModel {
    public boolean error = true;
    public String message = "";
    public String total_response_count = "";
    public String current_page = "";
    public List<BillModel> all_billing_data = new ArrayList<>();

}
