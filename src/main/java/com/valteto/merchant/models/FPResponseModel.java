/*
 * Holds an error flag and a nested message object; response stays null until set.
 */
package com.valteto.merchant.models;

public class FPResponseModel {
    public boolean error = false;
    public BAsicResponce response;

    public class BAsicResponce {
        public String message = "";
    }
}
