/*
 * Plain holder of a message, an error flag that starts true, and a BirthDayModel list, none null
 * initially.
 */
package com.valteto.merchant.activities;

import com.valteto.merchant.models.BirthDayModel;

import java.util.ArrayList;
import java.util.List;

public class MainBdayModel {

    public String message = "";
    public boolean error = true;
    public List<BirthDayModel> list = new ArrayList<>();
}
