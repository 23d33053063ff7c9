/*
 * Holds two row lists, data1 and data2, plus currentdate as text. Both lists start empty.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class UserOverViewResponceWeek {
    public String message="";
    public List<UserOverViewList> data1     =new ArrayList<>();
    public List<UserOverViewList> data2     =new ArrayList<>();
    public String currentdate ="";
}
