/*
 * A reply holding an error flag that starts true and a message.
 */
package com.valteto.merchant.models;

public class TagModel {
    public boolean error = true;
    public String message  = "";


}
