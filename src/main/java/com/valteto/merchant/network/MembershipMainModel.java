/*
 * Membership reply: error starts false, plus a message, MembershipItem entries and CityList
 * categories, with both lists starting empty.
 */
package com.valteto.merchant.network;

import com.valteto.merchant.models.CityList;

import java.util.ArrayList;
import java.util.List;

public class MembershipMainModel{
	public boolean error = false;
	public String message = "";
	public List<MembershipItem> list = new ArrayList<>();
	public List<CityList> category_list = new ArrayList<>();
}
