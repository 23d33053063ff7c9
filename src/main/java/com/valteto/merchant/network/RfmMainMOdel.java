/*
 * Reply holding an error flag that starts true, a message, RfmModel entries and an updated-till
 * string.
 */
package com.valteto.merchant.network;

import com.valteto.merchant.models.RfmModel;

import java.util.ArrayList;
import java.util.List;

public class RfmMainMOdel {
    public boolean error = true;
    public String msg = "";
    public List<RfmModel> response = new ArrayList<>();
    public String updated_till_date = "";
}
