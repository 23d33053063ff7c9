/*
 * Visit and billing totals for one rfm_key, held as strings.
 */
package com.valteto.merchant.models;

public class RfmdataItem
{
    public String rfm_key = "";
    public String total_visits = "";
    public String total_billing = "";

}
