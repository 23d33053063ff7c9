/*
 * Describes a whole bill: name, logo and type, CityList sections for company, bill, net totals and
 * tax, BillItemDetails rows for titles and items, and a footer note. Every list starts empty, not
 * null.
 */
package com.valteto.merchant.OrderModule.Model;

import com.valteto.merchant.models.CityList;

import java.util.ArrayList;
import java.util.List;

public class BillMainItem {
    public String type = "";
    public String name = "";
    public String logo = "";
    public List<CityList> company_details_list = new ArrayList<>();
    public List<CityList> bill_details = new ArrayList<>();
    public List<BillItemDetails> item_title = new ArrayList<>();
    public List<BillItemDetails> item_list = new ArrayList<>();
    public List<CityList> net_bill_details = new ArrayList<>();
    public List<CityList> tax_details = new ArrayList<>();
    public String footer_note = "";
}
