/*
 * An employee email with a selected flag and an id; the two-argument constructor leaves id at
 * zero.
 */
package com.valteto.merchant.models;

public class SegmentEmployeeModel
{
    public int id = 0;
    public String email = "";
    public boolean isSelected = false;

    public SegmentEmployeeModel(){}

    public SegmentEmployeeModel(String email,boolean isSelected)
    {
        this.email = email;
        this.isSelected = isSelected;
    }


}
