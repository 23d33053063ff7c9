/*
 * Callback interface with one method that takes an int index.
 */
package com.valteto.merchant.OrderModule;

public interface ItemListener {
    public void itemChange(int index);
}
