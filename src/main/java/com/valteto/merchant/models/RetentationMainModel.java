/*
 * An error flag that starts true, a msg, and CrcEmailWise entries in response.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class RetentationMainModel
{
    public boolean error = true;
    public String msg = "";
    public List<CrcEmailWise> response = new ArrayList<>();
}
