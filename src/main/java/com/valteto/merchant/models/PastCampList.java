/*
 * Declares no fields or methods, so it is an empty type.
 */
package com.valteto.merchant.models;

public class PastCampList {
}
