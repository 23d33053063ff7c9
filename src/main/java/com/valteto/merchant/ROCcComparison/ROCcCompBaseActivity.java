/*
 * Abstract base activity that joins the app's BaseActivity with the ROCc comparison listener
 * contract and adds no members of its own.
 */
package com.valteto.merchant.ROCcComparison;

import com.valteto.merchant.ROCcComparison.Listeners.ROCcCompBaseListener;
import com.valteto.merchant.activities.BaseActivity;

public abstract class ROCcCompBaseActivity extends BaseActivity implements ROCcCompBaseListener {
}
