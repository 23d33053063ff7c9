/*
 * Top-level result: error flag, message, CESResponse entries grouped by login, and a total_user
 * list.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CESModel {
    public boolean error=true;

    public List<CESResponse> response=new ArrayList<>();

    public String message = "";

    public List<CESTotalUsers> total_user=new ArrayList<>();

}
