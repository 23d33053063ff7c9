/*
 * A name and value pair, and the no-argument constructor leaves both as empty strings.
 */
package com.valteto.merchant.models;

public class NotiCalSubModel {
    public String name = "";
    public String value = "";

    public NotiCalSubModel() {
    }

    public NotiCalSubModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
