/*
 * One expandable section: title, image as resource id or Drawable, expanded flag, click counter,
 * SEgmentCalSubModel pairs and SegmentDataSubModel rows.
 */
package com.valteto.merchant.models;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class SegmentCalMainModel
{
    public String title = "";
    public int imageId = 0;
    public boolean isExpanded = false;
    public Drawable drawable;
    public int clickCout = 0;


    public List<SEgmentCalSubModel> list = new ArrayList<>();
    public List<SegmentDataSubModel> list2 = new ArrayList<>();
}
