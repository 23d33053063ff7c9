/*
 * An error flag that defaults to false here, and a BuyModel1 response that starts null.
 */
package com.valteto.merchant.models;

public class RewardBuyModel {


    public boolean error;
    public BuyModel1 response;
}
