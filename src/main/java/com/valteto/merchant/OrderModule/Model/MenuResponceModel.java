/*
 * Menu response holding categories, featured items with their heading, and menu-wide tax and
 * other-charge lists; error starts false.
 */
package com.valteto.merchant.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class MenuResponceModel {
    public boolean error = false;
    public String message = "";

    public List<MenuCatagoryModel> category_list = new ArrayList<>();

    public List<MenuItemModel> featured_item = new ArrayList<>();

    /**
     * A separate field from category_list above; each list is filled on its own.
     */
    public List<MenuCatagoryModel> catagory_list = new ArrayList<>();
    public List<TaxItem> tax_list = new ArrayList<>();
    public List<TaxItem> other_charges_list = new ArrayList<>();
    public String featured_item_name = "";
}
