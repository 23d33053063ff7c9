/*
 * Simple record of an id, a name and an image, each defaulting to empty.
 */
package com.valteto.merchant.models;

public class UserDetailsLoyalty {
    public String   id="";
public String   name="";
public String   image="";
}
