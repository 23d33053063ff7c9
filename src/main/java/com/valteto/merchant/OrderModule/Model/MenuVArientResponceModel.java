/*
 * Response carrying three lists of MenuItemModel: variants, last-ordered items and favourites.
 * Error starts false and each list starts empty.
 */
package com.valteto.merchant.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class MenuVArientResponceModel {
    public boolean error = false;
    public String message = "";
  public List<MenuItemModel> variant = new ArrayList<>();
    public List<MenuItemModel> last_order_item = new ArrayList<>();
    public List<MenuItemModel> favourite_item = new ArrayList<>();
}
