/*
 * Password change result. error has no initializer and so defaults to false, and response stays
 * null until set.
 */
package com.valteto.merchant.models;

public class ChangePassword {

    public boolean error;

    public boolean isError() {
        return error;
    }

    public ResponseNew response;

    public class ResponseNew {

        public String message = "";
    }

}
