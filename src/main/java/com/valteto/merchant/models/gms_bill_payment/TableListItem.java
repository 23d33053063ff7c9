/*
 * List entry holding cheecked and isEnable flags, emailNmae and email strings, and an int
 * availStatus; the two-argument constructor sets only cheecked and emailNmae, leaving isEnable
 * true.
 */
package com.valteto.merchant.models.gms_bill_payment;

public class TableListItem {
    public boolean cheecked = false;
    public String emailNmae = "";
    public String email = "";
    public int availStatus = 0;
    public boolean isEnable = true;

    public TableListItem() {
    }

    public TableListItem(boolean cheecked, String emailNmae) {
        this.cheecked = cheecked;
        this.emailNmae = emailNmae;
    }
}
