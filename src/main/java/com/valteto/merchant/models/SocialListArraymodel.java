/*
 * Wraps a list of social name and link pairs, which starts empty.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class SocialListArraymodel
{
    public List<SocialListModel> socialListModels = new ArrayList<>();
}
