/*
 * The JSON key response fills employeeList, which stays null when absent; error starts true.
 */
package com.valteto.merchant.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantMapRoot {
    public boolean error = true;
    @SerializedName("response")
    public ArrayList<Employee> employeeList;
}
