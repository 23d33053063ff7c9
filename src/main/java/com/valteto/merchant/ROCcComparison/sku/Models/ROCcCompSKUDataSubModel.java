/*
 * One row: an id and item name with base and comp quantities and total values, each defaulting to
 * empty or zero.
 */
package com.valteto.merchant.ROCcComparison.sku.Models;

public class ROCcCompSKUDataSubModel {
    public String id = "";
    public String item_name = "";
    public double item_base_qty = 0;
    public double item_comp_qty = 0;
    public double item_total_base_value = 0;
    public double item_total_comp_value = 0;
}
