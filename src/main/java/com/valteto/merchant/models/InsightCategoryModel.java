/*
 * A name and value pair. The no-argument constructor leaves both empty, and the two-argument one
 * assigns both as given.
 */
package com.valteto.merchant.models;

public class InsightCategoryModel {
    public String name = "";
    public String value = "";

    public InsightCategoryModel() {
    }

    public InsightCategoryModel(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
