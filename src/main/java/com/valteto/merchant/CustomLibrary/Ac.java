/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.valteto.merchant.CustomLibrary;

public class Ac {
}
