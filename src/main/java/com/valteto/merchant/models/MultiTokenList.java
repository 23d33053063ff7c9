/*
 * A package-private holder for a list of MultiToken entries, starting empty.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

class MultiTokenList {
    public List<MultiToken> multi_reward_list = new ArrayList<>();

    public MultiTokenList() {
    }
}
