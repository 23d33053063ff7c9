/*
 * An error flag that starts true, a msg, a POS registration id, and two separate SKUsaleItem
 * lists, response1 and response2.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SKuSALEsMainMOdel {
    public boolean error = true;
    public String msg = "";
    public String pos_registration_foreign_id  = "";
    public List<SKUsaleItem> response1 = new ArrayList<>();
    public List<SKUsaleItem> response2 = new ArrayList<>();

}
