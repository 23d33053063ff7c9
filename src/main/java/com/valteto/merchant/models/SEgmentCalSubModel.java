/*
 * A name and value pair, and the no-argument constructor leaves both empty.
 */
package com.valteto.merchant.models;

public class SEgmentCalSubModel
{
    public String name = "";
    public String value = "";


    public SEgmentCalSubModel(){}

    public SEgmentCalSubModel(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

}
