/*
 * Holds a mutable list of BookletListModel items in a field named conformationValue.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;

public class ConfirmationValue2 {

    public ArrayList<BookletListModel> conformationValue = new ArrayList<BookletListModel>();
}
