/*
 * Plain name and value string pair, built either empty or with both strings set through the second
 * constructor.
 */
package com.valteto.merchant.models.OverviewCalModel;

public class SegmentCalSubModel {
    public String name = "";
    public String value = "";

    public SegmentCalSubModel() {
    }

    public SegmentCalSubModel(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
