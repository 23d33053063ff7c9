/*
 * An error flag that starts true plus the transction_list of report rows.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class ReportModelMain {
    public boolean error = true;
    public List<ReportList> transction_list = new ArrayList<>();

}
