/*
 * Account result holding an error flag (true until set), message, login id, merchant entries,
 * response items and master password.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class AccountModelG {
    public boolean error=true;
    public String message="";
    public String login_id="";

    public List<AccountSubModelG> merchantList= new ArrayList<>();
    public List<InsiteModelParam> response=new ArrayList<>();

    public String masterPassword="";

}
