/*
 * One menu item as priced and ordered. Prices, discount and flags arrive as text, while item_qty,
 * totPrice and index hold numeric order state. Each item carries its own tax and other-charge
 * lists and add-on groups. The copy constructor builds a new entry from a base item and shares
 * some lists with it.
 */
package com.valteto.merchant.OrderModule.Model;

import com.valteto.merchant.OrderModule.AddOnMainItem;

import java.util.ArrayList;
import java.util.List;

public class MenuItemModel {
    public String comment = "";
    public String item_name = "";
    public String item_id = "";
    public String outlet_item_id = "";
    public String pos_outlet_foreign_id = "";
    public String pos_foreign_id = "";

    public String item_priority = "";
    public String item_selling_price = "";
    public String item_marked_price = "";
    public String description = "";

    public String item_discount_type = "";
    public String item_discount_value = "";

    public String type = "";
    public String has_variants = "";
    public String has_addons = "";
    public String has_featured = "";
    public List<TaxItem> tax_list = new ArrayList<>();
    public List<TaxItem> other_charges_list = new ArrayList<>();

    public int item_qty = 0;
    public String base_item_id = "";

    public List<AddOnMainItem> addOnlist = new ArrayList<>();
    public List<AddOnItem> add_on_itemlist = new ArrayList<>();

    public double totPrice = 0;

    public int index = 0;
    public String item_class = "";
    public String booklet_ids = "";
    public String note = "";


    public MenuItemModel() {
    }

    /**
     * Copies the base item's text and numeric fields; comment, add_on_itemlist, totPrice,
     * item_class, booklet_ids and note are not copied and keep their defaults.
     */
    public MenuItemModel(MenuItemModel baseItem) {
        this.item_name = baseItem.item_name;
        this.item_id = baseItem.item_id;
        this.outlet_item_id = baseItem.outlet_item_id;
        this.pos_outlet_foreign_id = baseItem.pos_outlet_foreign_id;
        this.pos_foreign_id = baseItem.pos_foreign_id;

        this.item_priority = baseItem.item_priority;
        this.item_selling_price = baseItem.item_selling_price;
        this.item_marked_price = baseItem.item_marked_price;
        this.description = baseItem.description;

        this.item_discount_type = baseItem.item_discount_type;
        this.item_discount_value = baseItem.item_discount_value;

        this.type = baseItem.type;
        this.has_variants = baseItem.has_variants;
        this.has_addons = baseItem.has_addons;
        this.has_featured = baseItem.has_featured;

        // Both lists are assigned, not copied, so the new item and baseItem hold the same list
        // objects; adding or removing a tax through one changes the other.
        this.tax_list = baseItem.tax_list;
        this.other_charges_list = baseItem.other_charges_list;

        this.item_qty = baseItem.item_qty;
        this.base_item_id = baseItem.base_item_id;

        // addOnlist is shared with baseItem in the same way, while add_on_itemlist stays a fresh
        // empty list.
        this.addOnlist = baseItem.addOnlist;

        this.index = baseItem.index;
    }
}
