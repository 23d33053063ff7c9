/*
 * Wraps overview details, which stay null until set, with an error flag starting true.
 */
package com.valteto.merchant.models;

public class MerchantOverview {
    public boolean error = true;
    public OverViewDetails details;
}
