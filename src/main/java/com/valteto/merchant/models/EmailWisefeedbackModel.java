/*
 * Pairs one login_id with a list of CityList entries; the list starts empty.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class EmailWisefeedbackModel {
    public String login_id = "";
    public List<CityList> form_listing =new ArrayList<>();
}
