/*
 * Reply with login ids and trend types. Both lists start empty, not null.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class TrendParameterModel {

    public boolean error=true;
    public String message="";
    public List<String> login_id=new ArrayList<> ();
    public List<String> trend_type=new ArrayList<> ();
}
