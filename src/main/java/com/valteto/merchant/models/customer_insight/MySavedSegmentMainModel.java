/*
 * Saved-segment list response holding an error flag that starts true, msg text, and
 * MySavedSegmentModel entries.
 */
package com.valteto.merchant.models.customer_insight;

import java.util.ArrayList;
import java.util.List;

public class MySavedSegmentMainModel {
    public boolean error = true;
    public String msg = "";
    public List<MySavedSegmentModel> data = new ArrayList<>();
}
