/*
 * Trend report reply. report_list starts empty, so a missing key leaves it empty rather than null.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class TrendDataModel {
    public boolean error=true;
    public String message="";
    public List<TrendDataSubModel> report_list=new ArrayList<> ();
    public String current_date="";
}
