/*
 * Holds a total and an email as strings, both empty by default.
 */
package com.valteto.merchant.models;

public class Employee {
    public String total = "";
    public String email = "";
}
