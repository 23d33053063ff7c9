/*
 * Result with an error flag, response and message texts. token_exist defaults to the string "No".
 */
package com.valteto.merchant.models;

public class AddedToLoyaltyRes {

    public boolean error=true;

    public String response="";

    public String message="";

    public String token_exist="No";
}
