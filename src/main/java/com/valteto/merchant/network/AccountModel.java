/*
 * Holds a single login id string, empty by default.
 */
package com.valteto.merchant.network;

public class AccountModel{
	public String login_id ="";
}
