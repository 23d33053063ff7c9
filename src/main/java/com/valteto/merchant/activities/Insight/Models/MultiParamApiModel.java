/*
 * Wraps a list of sub-entries, initialised to an empty ArrayList.
 */
package com.valteto.merchant.activities.Insight.Models;

import java.util.ArrayList;
import java.util.List;

public class MultiParamApiModel {
    public List<MultiParamApiSubModel> param_list= new ArrayList<>();
}
