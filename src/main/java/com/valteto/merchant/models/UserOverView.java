/*
 * Wraps an overview reply. response starts as an empty object, not null.
 */
package com.valteto.merchant.models;

public class UserOverView {
    public boolean error=true;
   public String message="";
   public UserOverViewResponce response=new UserOverViewResponce();
}
