/*
 * Holds an outlet's reply: an error flag and message, the outlet's name and id, and five lists of
 * CityList entries, each starting empty rather than null.
 */
package com.valteto.merchant.models.gms_profiile_booking;

import com.valteto.merchant.models.CityList;

import java.util.ArrayList;
import java.util.List;

public class OutletWiseData{
	public boolean error;
	public String message ="";
	public String outlet_name ="";
	public String outletId ="";
	public List<CityList> tag = new ArrayList<>();
	public List<CityList> server = new ArrayList<>();
	public List<CityList> services = new ArrayList<>();
	public List<CityList> section = new ArrayList<>();
	public List<CityList> table_counter = new ArrayList<>();
}
