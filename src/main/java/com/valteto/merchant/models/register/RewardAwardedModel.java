/*
 * Reward reply whose error flag starts true until set otherwise.
 */
package com.valteto.merchant.models.register;

public class RewardAwardedModel {
    public boolean error = true;
    public String response = "";
    public String userreward = "";
    public String token_exist = "";
}
