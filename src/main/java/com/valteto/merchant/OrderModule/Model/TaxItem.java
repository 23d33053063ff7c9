/*
 * One tax or other-charge entry, with separate id, name, value-type and value fields for each
 * kind. Bill-value limits are kept as text, and totTax holds a computed double. An entry can nest
 * further TaxItem entries in other_charges_tax_list.
 */
package com.valteto.merchant.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class TaxItem {
    public String item_tax_id = "";
    public String item_tax_name = "";
    public String item_tax_value_type = "";
    public String item_tax_value = "";
    public String item_other_charges_id = "";
    public String item_other_charges_name = "";
    public String item_other_charges_value_type = "";
    public String item_other_charges_value = "";

    public String minimum_bill_permission = "";
    public String minimum_bill_value = "";
    public String maximum_bill_permission = "";
    public String maximum_bill_value = "";
    public double totTax = 0;

    public List<TaxItem> other_charges_tax_list = new ArrayList<>();

}
