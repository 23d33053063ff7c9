/*
 * Groups CESData month entries under one login id.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CESResponse {
  public String login_id="";

  public List<CESData> data = new ArrayList<>();


}
