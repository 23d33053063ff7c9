/*
 * A menu category that can nest subcategories of its own type and hold items, with expansion and
 * featured flags that start false.
 */
package com.valteto.merchant.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class MenuCatagoryModel {
    public String id = "";
    public String name = "";
    public String category_type = "";

    public List<MenuCatagoryModel> category_list = new ArrayList<>();
    public List<MenuItemModel> item_list = new ArrayList<>();


    public boolean isExpanded = false;
    public boolean isFeature = false;
}
