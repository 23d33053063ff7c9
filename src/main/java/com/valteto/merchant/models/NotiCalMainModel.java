/*
 * Holds one expandable section: a title, an image as resource id or Drawable, an expanded flag, a
 * click counter, NotiCalSubModel pairs and SegmentDataSubModel rows.
 */
package com.valteto.merchant.models;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class NotiCalMainModel {
    public String title = "";
    public int imageId = 0;
    public boolean isExpanded = false;
    public Drawable drawable;
    public int clickCout = 0;


    public List<NotiCalSubModel> list = new ArrayList<>();
    public List<SegmentDataSubModel> list2 = new ArrayList<>();
}
