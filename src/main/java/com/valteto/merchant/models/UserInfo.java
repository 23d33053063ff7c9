/*
 * Customer profile held as text fields. Capitalized names such as Name and Mobile bind only to
 * JSON keys with the same capitals, since Gson matches field names exactly.
 */
package com.valteto.merchant.models;

public class UserInfo {

    public String Name="";
    public String id="";
    public String Marital="";
    public String referral_code="";
    public String Email="";
    public String DOB="";
    public String Gender="";
    public String Mobile="";
    public String image="";
    public String Pincode="";
    public String anniversary_date="";
    public String Doa2="";
    public String Dob2="";
    public String tag="";
    public String dnd_status="";
    public String country_code="";
    public String last_updated_on="";






}
