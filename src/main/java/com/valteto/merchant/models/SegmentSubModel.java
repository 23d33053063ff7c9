/*
 * One segment: id, selected flag, segment type and segment name.
 */
package com.valteto.merchant.models;

public class SegmentSubModel
{

    public int id = 0;
    public boolean isSelected = false;
    public String segment_type = "";
    public String segment_name = "";

}
