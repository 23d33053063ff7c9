/*
 * Sorts ExpiryItem entries into four named lists, crm, customer_app, feedback and website, each
 * starting empty rather than null.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class ExpiryModel {
    public List<ExpiryItem> crm = new ArrayList<>();
    public List<ExpiryItem> customer_app = new ArrayList<>();
    public List<ExpiryItem> feedback = new ArrayList<>();
    public List<ExpiryItem> website = new ArrayList<>();
}
