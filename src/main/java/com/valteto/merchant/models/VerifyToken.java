/*
 * Token usage record from the server. Limits and counts such as use_limit and actul_used are
 * strings and need parsing before any comparison.
 */
package com.valteto.merchant.models;

public class VerifyToken {
    public String id="";
    public String can_use="";
    public String updated_at="";
    public String actul_used="";
    public String send_account="";
    public String token_code="";
    public String created_at="";
    public String use_limit="";
    public String user_id="";
    public String merchant_id="";
    public String token_id="";
    public String token_valide="";
    public String comment="";

}
