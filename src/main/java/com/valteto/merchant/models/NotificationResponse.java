/*
 * Carries an error flag that starts true, a message, and a list of notification entries.
 */
package com.valteto.merchant.models;

import java.util.ArrayList;
import java.util.List;

public class NotificationResponse
{

    public boolean error = true;
    public String message = "";
    public List<NotificationDataModel> dataModelList = new ArrayList<>();



}
