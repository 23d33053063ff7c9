/*
 * Error flag plus a list of campaign names, empty by default.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class CampaignMainMOdel {
    public boolean error=true;

    public List<CampaignName> campaign_list=new ArrayList<>();

}
