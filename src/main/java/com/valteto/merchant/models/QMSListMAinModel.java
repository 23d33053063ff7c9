/*
 * An error flag that starts true plus a QMS list object created up front.
 */
package com.valteto.merchant.models;

public class QMSListMAinModel {
    public boolean error = true;
    public QMSListModel response = new QMSListModel();
}
