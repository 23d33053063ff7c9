/*
 * Error flag (default true) and a cart response that is null until set.
 */
package com.valteto.merchant.models;

public class CartList {
    public boolean error=true;
    public ResponceCart response;
}
