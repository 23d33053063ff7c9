/*
 * Describes a feedback form by id and name, with its list of accounts and a selection flag that
 * starts true.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class FeedBackFormModel {
    public String id = "";
    public String name = "";
    public boolean cheecked =true;
    public List<String> accounts = new ArrayList<>();
}
