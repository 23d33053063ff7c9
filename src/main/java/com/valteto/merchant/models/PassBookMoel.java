/*
 * Holds the list of passbook entries, which starts empty rather than null.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class PassBookMoel {
    public List<PassbookIntemModel> passbookdata = new ArrayList<>();
}
