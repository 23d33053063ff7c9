/*
 * Plain holder for one paged result: an error flag and message, total and current page counters,
 * and a list of row items, all defaulted to empty or zero.
 */
package com.valteto.merchant.ROCcComparison.sku.Models;

import java.util.ArrayList;
import java.util.List;

public class ROCcCompSKUDataModel {
    public boolean error = false;
    public String message = "";
    public int total_page = 0;
    public int current_page = 0;
    public List<ROCcCompSKUDataSubModel> data = new ArrayList<>();
}
