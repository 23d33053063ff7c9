/*
 * Login reply. error and showMulti start true, while details and response stay null unless the
 * JSON supplies them.
 */
package com.valteto.merchant.models;

public class UserLogin {

    public boolean error=true;
    public String message="";

    public UserDetails details;
    public ResponseModel response;
    public boolean showMulti=true;
    public String thirdPartyUI="";
    public String thirdPartyCodePermission="";

    public boolean getError() {
        return error;
    }



    public UserDetails getUserDetails() {
        return details;
    }
}
