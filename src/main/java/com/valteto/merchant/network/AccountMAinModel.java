/*
 * Wraps AccountModel entries; error starts true and the list starts empty.
 */
package com.valteto.merchant.network;

import java.util.ArrayList;
import java.util.List;

public class AccountMAinModel{
	public boolean error = true;
	public List<AccountModel> login_id = new ArrayList<>();
}
