/*
 * A package-private integer id and star string, with no constructor or accessors.
 */
package com.valteto.merchant.models;

public class RatingModel {

    int id = 0;
    String star = "";

}
