/*
 * Returns city and region lists with an error flag that starts true.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class MainCitymodel {
    public boolean error = true;
    public List<CityList> city = new ArrayList<>();
    public List<RegionList> region = new ArrayList<>();
}
