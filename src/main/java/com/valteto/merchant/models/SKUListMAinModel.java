/*
 * An error flag that starts true, a msg, a POS registration id, and SKUItem entries in response1.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SKUListMAinModel {
    public boolean error = true;
    public String msg = "";
    public String pos_registration_id = "";
    public List<SKUItem> response1 = new ArrayList<>();
}
