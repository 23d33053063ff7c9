/*
 * Selectable trend entry with a tap counter.
 */
package com.valteto.merchant.models;

public class TrendModel {

    public int id=0;
    public String trendName="";
    public boolean isSelected=false;
    public int clickCount=0;
    public String title;

    public TrendModel(int id,String trendName,String title,boolean isSelected){
        this.id=id;
        this.isSelected=isSelected;
        this.title=title;
        this.trendName=trendName;
    }


    public TrendModel(){

    }

    /**
     * Integer division drops the remainder: a clickCount of 27 gives 2, and anything below 10
     * gives 0.
     */
    public int finalCount(){
        return (clickCount/10);
    }
}
