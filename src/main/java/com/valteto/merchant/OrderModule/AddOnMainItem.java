/*
 * Holds one add-on category: its limits as strings that default to empty, plus its add-on items.
 * OrderAddOn checks the minimum and then replaces addon_item with only the selected items.
 */
package com.valteto.merchant.OrderModule;

import com.valteto.merchant.OrderModule.Model.AddOnItem;

import java.util.ArrayList;
import java.util.List;

public class AddOnMainItem {

    public String add_on_category_id = "" ;
    public String add_on_category_name = "" ;
    public String add_on_category_description = "" ;
    public String add_on_category_min_limit_permission = "" ;
    public String add_on_category_min_limit = "" ;
    public String add_on_category_max_limit_permission = "" ;
    public String add_on_category_max_limit = "" ;
    public String outlet_add_on_category_link_id = "" ;
    public List<AddOnItem> addon_item= new ArrayList<>();
}
