/*
 * Pairs rocc performance figures, null until set, with campaign details created up front.
 */
package com.valteto.merchant.models;

public class RoccDataModel
{
    public RoccPerformanceModel rocc_perfomance;

    public CampaingnNxtModel campaign_details = new CampaingnNxtModel();

}
