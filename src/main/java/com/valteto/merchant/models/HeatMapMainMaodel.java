/*
 * Returns HeatItem entries with an error flag, a message and a last_date string.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class HeatMapMainMaodel {
    public boolean error = true;
    public String message = "";
    public List<HeatItem> response = new ArrayList<>();
    public String last_date = "";
}
