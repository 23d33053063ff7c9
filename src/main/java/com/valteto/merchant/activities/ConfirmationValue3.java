/*
 * JSON shape of the "conformation" extra: one list of booklet models.
 */
package com.valteto.merchant.activities;

import com.valteto.merchant.models.BookletListWalletModel;

import java.util.ArrayList;

public class ConfirmationValue3 {
    public ArrayList<BookletListWalletModel> conformationValue = new ArrayList<>();
}
