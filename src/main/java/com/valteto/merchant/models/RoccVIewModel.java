/*
 * One display row with name, title, value, formula and image id, nesting child rows of the same
 * type, plus awwrow and is_visisble flags.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class RoccVIewModel {

    public String item_name = "";
    public String item_title = "";
    public String item_value = "";
    public String formula = "";
    public int item_img = 0;

    public List<RoccVIewModel> child_item = new ArrayList<>();
    public boolean awwrow = false;
    public boolean is_visisble = false;

}
