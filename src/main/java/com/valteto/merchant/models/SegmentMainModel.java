/*
 * An error flag that starts true, a message, a segment list and an employee list, both lists
 * starting empty.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SegmentMainModel {
    public boolean error = true;
    public String message = "";
    public List<SegmentSubModel> list = new ArrayList<>();
    public List<SegmentEmployeeModel> employee = new ArrayList<>();

}
