/*
 * One entry of the UserInfoInHouseRoot list, linking user_id to merchant_id with card_type, active
 * and deleted markers, and a nested User created empty so it exists when absent.
 */
package com.valteto.merchant.models.InHouse;

public class UserInfoInHouse {
    public String feedback = "";
    public String id = "";
    public String updated_at = "";
    public String card_type = "";
    public String is_active = "";
    public String deleted_at = "";
    public String created_at = "";
    public String user_id = "";
    public String merchant_id = "";
    public User user = new User();
}
