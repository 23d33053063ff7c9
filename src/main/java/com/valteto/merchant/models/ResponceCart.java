/*
 * Groups cart entries into tokens and rewards lists of MargeListCArt.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class ResponceCart {
    public List<MargeListCArt>  tokens = new ArrayList<>();
    public List<MargeListCArt>  rewards = new ArrayList<>();

}
