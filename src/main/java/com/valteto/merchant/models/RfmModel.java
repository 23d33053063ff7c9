/*
 * Pairs a login_id with a list of RfmdataItem entries.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class RfmModel {
    public String login_id = "";
    public List<RfmdataItem> key_wise_list = new ArrayList<>();

}
