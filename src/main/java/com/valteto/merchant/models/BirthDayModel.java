package com.valteto.merchant.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BirthDayModel {
    public int id=0;

    public String name="";
    public String email="";
    public String mobile="";
    public String anniversary_date="";
    public String dob="";

    /**
     * An empty anniversary takes priority to dob; otherwise the anniversary is used.
     */
    public String getDate(){
        if(anniversary_date.equals("")){
            return dob;
        }else {
            return anniversary_date;
        }
    }

    // Month and day placed in a fixed year, so dates compare by day of year only
    public long getDateInMillis(){
        long mls=0;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String[] dayMonth;

        // Uses the same choice of date as getDate.
        if(anniversary_date.equals("")){
            dayMonth=  dob.split("-");
        }else {
            dayMonth=  anniversary_date.split("-");
        }

        // "1990-07-15" becomes 2019-07-15; a date with fewer than three parts gives 0.
        if(dayMonth.length<3){
            return mls;
        }
        try {
            mls=sdf.parse("2019"+"-"+dayMonth[1]+"-"+dayMonth[2]).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mls;
    }
}
