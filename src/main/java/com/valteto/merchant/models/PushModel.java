/*
 * Wraps one data string, which stays empty unless passed to the constructor.
 */
package com.valteto.merchant.models;

public class PushModel {
    public String dataString = "";

    public PushModel(){}


    public PushModel(String dataString) {
        this.dataString = dataString;
    }
}
