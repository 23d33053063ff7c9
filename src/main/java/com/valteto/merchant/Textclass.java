/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.valteto.merchant;

public class Textclass {

}
