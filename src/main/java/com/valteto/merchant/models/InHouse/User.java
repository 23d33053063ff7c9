/*
 * Short user summary nested in UserInfoInHouse, with id, name, image and mobile as empty-string
 * defaults.
 */
package com.valteto.merchant.models.InHouse;

public class User {
    public String id = "";
    public String name = "";
    public String image = "";
    public String mobile = "";
}
