/*
 * Pairs a name with a Spannable value, so styling spans travel with the text, and the value starts
 * as an empty SpannableString.
 */
package com.valteto.merchant.models.OverviewCalModel;

import android.text.Spannable;
import android.text.SpannableString;

public class OverviewCalSubModel {
    public String name = "";
    public Spannable value = new SpannableString("");

    public OverviewCalSubModel() {
    }

    public OverviewCalSubModel(String name, Spannable value) {
        this.name = name;
        this.value = value;
    }
}
