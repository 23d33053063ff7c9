/*
 * Holds a single message string, empty by default.
 */
package com.valteto.merchant.models;

public class QmsGratificationResponse {

    public String message = "";

}
