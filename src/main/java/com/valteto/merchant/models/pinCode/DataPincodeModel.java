/*
 * Holds one pincode record's state, address, country, pincode and city.
 */
package com.valteto.merchant.models.pinCode;

public class DataPincodeModel{
	public String State ="";
	public String Address ="";
	public String Country ="";
	public String Pincode ="";
	public String City ="";
}
