/*
 * Holds the activity list, empty by default.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class DataModel {
    public List<ActivityModelItem> activity_list=new ArrayList<>();
}
