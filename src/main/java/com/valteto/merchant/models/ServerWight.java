/*
 * An id, a double weight, and a service_list string.
 */
package com.valteto.merchant.models;

public class ServerWight {

    public int id = 0;
    public double weight = 0;
    public String service_list = "";
}
