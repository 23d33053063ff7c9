/*
 * Error flag, message and a sub-model holding two tag lists.
 */
package com.valteto.merchant.models;

public class CustomerTagModel {
    public boolean error = true;

    public CustomerTagSubModel response = new CustomerTagSubModel();

    public String message = "";



}
