/*
 * Holds one notification's name, content, creation time, id and type as strings, each starting
 * empty.
 */
package com.valteto.merchant.models;

public class Noti {
    public String name = "";
    public String content = "";
    public String created_at = "";
    public String id ="";
    public String type = "";
}
