/*
 * One social entry: its name and its link.
 */
package com.valteto.merchant.models;

public class SocialListModel
{
    public String social_name = "";
    public String social_link = "";
}
