/*
 * An error flag that starts true, a msg, and SkuInsightEmail entries in response.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SKUITemWiseLIstMain {
    public boolean error = true;
    public String msg = "";
    public List<SkuInsightEmail> response = new ArrayList<>();
}
