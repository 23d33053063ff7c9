/*
 * Response whose message field holds the booklet list rather than text. error defaults to true.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class BookletModelResponse
{

    public List<BookletListModel> message = new ArrayList<>();

    public boolean error = true;
}
