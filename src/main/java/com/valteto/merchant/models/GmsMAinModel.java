/*
 * Splits entries into inhouse, waiting and booking lists; the message field in this class is named
 * msg.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class GmsMAinModel {
    public boolean error =true;
    public String msg ="";
    public List<GmSItem> inhouse= new ArrayList<>();
    public List<GmSItem> waiting= new ArrayList<>();
    public List<GmSItem> booking= new ArrayList<>();
}
