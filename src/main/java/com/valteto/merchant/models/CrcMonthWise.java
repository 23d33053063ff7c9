/*
 * One month's name and year, with two string lists: the month's values and its turned-up values.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CrcMonthWise {
    public String month_name="";

    public List<String> month_wise_value=new ArrayList<>();

    public List<String> month_wise_value_turned_up=new ArrayList<>();

    public String month_year="";

}
