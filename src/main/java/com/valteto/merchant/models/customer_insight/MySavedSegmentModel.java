/*
 * One saved segment, with int id, sku_status and merchant_id, and string name, description,
 * class_name, login_id and merchant_type.
 */
package com.valteto.merchant.models.customer_insight;

public class MySavedSegmentModel {
    public int id = 0;
    public int sku_status = 0;
    public String segment_name = "";
    public String description = "";
    public String class_name = "";
    public int merchant_id = 0;
    public String login_id = "";
    public String merchant_type = "";
    /**
     * Starts false unless the JSON supplies isSelected.
     */
    public boolean isSelected = false;
}
