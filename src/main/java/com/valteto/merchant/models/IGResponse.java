/*
 * Pairs a result summary with campaign details; both stay null until set.
 */
package com.valteto.merchant.models;

public class IGResponse {
    public boolean error = true;
    public String message = "";
    public IGResultModel result;
    public CampaingnNxtModel campaign_details;
}
