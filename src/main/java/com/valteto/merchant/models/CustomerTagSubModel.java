/*
 * Two separate lists of customer tag entries, data and data2, both empty by default.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CustomerTagSubModel {
    public List<CustomerTagDataModel> data = new ArrayList<>();

    public List<CustomerTagDataModel> data2 = new ArrayList<>();
}
