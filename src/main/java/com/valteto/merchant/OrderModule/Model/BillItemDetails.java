/*
 * Data holder for one bill line; quantity, rate and total are kept as text, while type and
 * permission are ints starting at zero.
 */
package com.valteto.merchant.OrderModule.Model;

public class BillItemDetails {
    public String title = "";
    public int type = 0;
    public int permission = 0;
    public String id = "";
    public String serial_no = "";
    public String item_name = "";
    public String item_quantity = "";
    public String item_rate = "";
    public String total_price = "";
}
