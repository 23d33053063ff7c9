/*
 * Splits QMS entries into a waiting list and an inhouse list.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class QMSListModel
{
    public List<QMSItem> waiting = new ArrayList<>();
    public List<QMSItem> inhouse = new ArrayList<>();

}
