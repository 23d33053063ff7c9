/*
 * A generic envelope holding an error flag, a message and a typed data payload. T is erased at
 * runtime, so whatever fills data must be given the concrete type.
 */
package com.valteto.merchant.models;

public class MyBaseModel<T> {
    public boolean error = true;
    public String message = "";
    public T data;
}
