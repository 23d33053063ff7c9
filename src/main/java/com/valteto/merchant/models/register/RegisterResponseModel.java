/*
 * Registration reply with a message, an error flag and a user id starting at 0.
 */
package com.valteto.merchant.models.register;

public class RegisterResponseModel {

    public String response = "";
    public String message = "";
    public boolean error = false;
    public long userId= 0;
}
