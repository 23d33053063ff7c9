/*
 * Describes one token or reward row. redeem and token_code default to n/a, other strings start
 * empty, and enabled starts true. use_limit is a string while actul_used is an int, so comparing
 * them needs parsing.
 */
package com.valteto.merchant.models;

public class MargeListCArt {
    public int id = 0;
    public int token_id = 0;
    public String name = "";
    public String reward_id = "";
    public int is_expired = 0;
    public String type = "";
    public String daystatus = "";
    public String timestatus = "";
    public String use_limit = "";
    public int actul_used = 0;
    public String redeem = "n/a";
    public String token_code = "n/a";
    public String comment = "";
    public boolean enabled=true;
}
