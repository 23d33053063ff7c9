/*
 * Response for the customized bill request. OrderBillActivity shows message when error is set, and
 * otherwise lists response_data.
 */
package com.valteto.merchant.OrderModule;

import com.valteto.merchant.OrderModule.Model.BillMainItem;

import java.util.ArrayList;
import java.util.List;

public class BillItemModel {

    /**
     * Starts as true, so an object whose error is never set counts as an error.
     */
    public boolean error = true;
    public String message = "";
    public List<BillMainItem> response_data = new ArrayList<>();
}
