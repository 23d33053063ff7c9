/*
 * Response whose message field holds the wallet booklet list rather than text. error defaults to
 * true.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class BookletWalletModelResponse
{

    public List<BookletListWalletModel> message = new ArrayList<>();

    public boolean error = true;
}
