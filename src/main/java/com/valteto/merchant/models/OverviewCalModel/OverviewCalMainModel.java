/*
 * Holds a title with a drawable and an image id, an isExpanded flag, an int clickCout, and two
 * child lists, one of OverviewCalSubModel and one of SegmentDataSubModel, both empty at
 * construction.
 */
package com.valteto.merchant.models.OverviewCalModel;

import android.graphics.drawable.Drawable;

import com.valteto.merchant.models.SegmentDataSubModel;

import java.util.ArrayList;
import java.util.List;

public class OverviewCalMainModel {
    public Drawable drawable;
    public String title = "";
    public int imageId = 0;
    public boolean isExpanded = false;
    public int clickCout = 0;
    public List<OverviewCalSubModel> list = new ArrayList<>();
    public List<SegmentDataSubModel> list2 = new ArrayList<>();

}
