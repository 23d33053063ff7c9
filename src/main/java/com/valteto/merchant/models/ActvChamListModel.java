/*
 * Holds a single name string, empty by default, for list entries.
 */
package com.valteto.merchant.models;

public class ActvChamListModel {
    public String chamName="";
}
