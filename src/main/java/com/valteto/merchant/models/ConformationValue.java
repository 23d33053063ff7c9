/*
 * Holds a mutable list of TokenList items in a field named conformationValue.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;

public class ConformationValue {

    public ArrayList<TokenList> conformationValue = new ArrayList<TokenList>();
}
