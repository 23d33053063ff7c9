/*
 * One item under a POS registration id, with a selection flag.
 */
package com.valteto.merchant.models;

public class SKUITemwise {

    public String pos_registration_foreign_id = "";
    public String item_id  = "";
    public String item_name  = "";
    public boolean selected = false;
}
