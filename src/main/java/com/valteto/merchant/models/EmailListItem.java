/*
 * Selectable email row with cheecked and isEnable flags plus emailNmae, email, id and name. The
 * two-argument constructor sets only cheecked and emailNmae.
 */
package com.valteto.merchant.models;

public class EmailListItem {

    public EmailListItem() {
    }

    public EmailListItem(boolean cheecked, String emailNmae) {
        this.cheecked = cheecked;
        this.emailNmae = emailNmae;
    }

    public boolean cheecked=false;
    public String emailNmae="";
    public String email="";
    public boolean isEnable=true;
    public String id="";
    public String name="";

}
