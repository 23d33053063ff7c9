/*
 * Single-method contract for pushing one value of type T into a receiver.
 */
package com.valteto.merchant.DataObserver;

public interface TestObserverInterface<T> {
    public void setNewValue(T object);
}
