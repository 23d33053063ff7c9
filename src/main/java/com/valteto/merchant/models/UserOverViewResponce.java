/*
 * Holds two lists of overview rows, data and day_before_yesterday, both empty when absent.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class UserOverViewResponce{
    public String message="";
    public List<UserOverViewList> data  =new ArrayList<>();
    public List<UserOverViewList> day_before_yesterday=new ArrayList<>();
}
