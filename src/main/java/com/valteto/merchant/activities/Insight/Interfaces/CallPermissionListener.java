package com.valteto.merchant.activities.Insight.Interfaces;

/**
 * Asks the screen to get the call permission and then dial the given number.
 */
public interface CallPermissionListener {
    /**
     * mobile is the number to dial once the permission is granted.
     */
    void requestCallPermission(String mobile);
}
