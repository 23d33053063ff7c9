/*
 * An error flag, a message, and a RoccDataModel that starts null.
 */
package com.valteto.merchant.models;

public class ROccCampaignDetailsMainMOdel
{
    public boolean error = true;
    public String message = "";
    public RoccDataModel data;

}
