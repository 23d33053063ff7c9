/*
 * Empty ViewModel subclass that adds no state or behavior.
 */
package com.valteto.merchant.fragments.engagement_fragments.viewmodels;

import android.arch.lifecycle.ViewModel;

public class ViewBasedReportViewModel extends ViewModel {
}
