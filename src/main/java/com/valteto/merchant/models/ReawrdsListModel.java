/*
 * An error flag that starts true and a list of LoyaltyStructure entries.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class ReawrdsListModel {
    public boolean error = true;
    public List<LoyaltyStructure> response = new ArrayList<>();
}
