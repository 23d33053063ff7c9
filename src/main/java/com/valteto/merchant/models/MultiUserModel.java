/*
 * Holds a list of UserLogin entries, starting empty.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class MultiUserModel {
    public List<UserLogin> multiUserList= new ArrayList<>();
}
