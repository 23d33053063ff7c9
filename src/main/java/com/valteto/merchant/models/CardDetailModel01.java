/*
 * Wraps a CardDetailModel under data, created with its defaults.
 */
package com.valteto.merchant.models;

public class CardDetailModel01 {
    public CardDetailModel data=new CardDetailModel();
}
