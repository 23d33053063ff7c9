/*
 * Holds one tag's label, selection state, inactive flag and resource ids. TagView treats a zero id
 * as unset and keeps the chip's current look.
 */
package com.valteto.merchant.CustomLibrary.TagView;

public class TagModel {
    public String itemTitle = "";
    public int selectedColorId = 0;
    public int deselectedColor = 0;
    public boolean isItemSelected = false;
    public int selectedDrawableId = 0;
    public int deSelectedDrawableId = 0;
    public int selectedTextColorId = 0;
    public int deSelectedTextColorId = 0;
    public boolean isInactive = false;
    public int modelId = 0;
}
