/*
 * One merchant entry: numeric id, email, business name and a list of sub-account strings.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class AccountSubModelG {
    public int merchant_id=0;

    public String email="";

    public String business_name="";

    public List<String> sub_accounts=new ArrayList<>();
}
