/*
 * Holds a list of OverViewSettingListMAin entries, starting empty.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class MAinModelforSaveSettings {
    public List<OverViewSettingListMAin> overViewSettingListMAins =new ArrayList<>();
}
