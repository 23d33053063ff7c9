/*
 * Wraps a GetVersionModel2 response that is built up front, so its fields read as empty rather
 * than null.
 */
package com.valteto.merchant.models;

public class GetVersionmodel {
    public boolean error=true;
    public GetVersionModel2 response= new GetVersionModel2();
}
