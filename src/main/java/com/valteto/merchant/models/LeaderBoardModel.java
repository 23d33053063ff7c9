/*
 * Stores members, visits, billing and average billing, each as a one and a multiple variant. All
 * values are strings tied to one login_id.
 */
package com.valteto.merchant.models;

public class LeaderBoardModel {
    public String login_id = "";
    public String members_one = "";
    public String members_multiple = "";

    public String visits_one = "";
    public String visits_multiple = "";

    public String billing_one = "";
    public String billing_multiple = "";

    public String average_billing_one = "";
    public String average_billing_multiple = "";
}
