/*
 * Response for a menu item's add-on groups; error starts true and the group list starts empty.
 */
package com.valteto.merchant.OrderModule.Model;

import com.valteto.merchant.OrderModule.AddOnMainItem;

import java.util.ArrayList;
import java.util.List;

public class MenuADDonResponceModel {
    public boolean error = true;
    public String message = "";

    public List<AddOnMainItem> addon_list = new ArrayList<>();
}
