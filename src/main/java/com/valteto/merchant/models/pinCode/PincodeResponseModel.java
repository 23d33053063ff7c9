/*
 * Pincode lookup reply; Data is an array left null until assigned.
 */
package com.valteto.merchant.models.pinCode;

public class PincodeResponseModel{
	public DataPincodeModel[] Data;
	public String ResponseCode ;
	public String ResponseMessage ;
	public String ResponseDateTime ;
}
