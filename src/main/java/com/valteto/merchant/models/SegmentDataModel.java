/*
 * An error flag that starts true, a message, and a list of segment data rows.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SegmentDataModel {
    public boolean error = true;
    public String message = "";
    public List<SegmentDataSubModel> list = new ArrayList<>();
}
