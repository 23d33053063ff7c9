/*
 * Profile edit result with an error flag, message and a ResponseModel.
 */
package com.valteto.merchant.models;

public class EditProfileModel {

    public boolean error = true;
    public String message = "";
    public ResponseModel response = new ResponseModel();


}
