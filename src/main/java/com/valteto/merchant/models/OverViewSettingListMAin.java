/*
 * Pairs a selected email with a list of overview filter entries.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class OverViewSettingListMAin {
    public String selectedMail = "";
    public List<TrendModel> overviewFilterList = new ArrayList<>();
}
