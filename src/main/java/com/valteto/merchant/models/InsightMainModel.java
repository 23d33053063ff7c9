/*
 * Carries insight rows in three lists, list, response and yesterday, with both a message field and
 * a msg field; error starts true.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class InsightMainModel {
    public boolean error = true;
    public String message = "";
    public List<InsightSubModel> list = new ArrayList<>();
    public List<InsightSubModel> response = new ArrayList<>();
    public List<InsightSubModel> yesterday = new ArrayList<>();
    public String msg = "";
}
