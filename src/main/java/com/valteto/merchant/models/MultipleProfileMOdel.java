/*
 * Wraps a list of MultipleProfileItem entries with an error flag that starts true.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class MultipleProfileMOdel {
    public boolean error=true;
    public String message="";
    public List<MultipleProfileItem> response=new ArrayList<>();
}
