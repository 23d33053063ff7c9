/*
 * Callback used by TagView: onItemClick after a tag's selection toggles, allViewsAdded when tag
 * placement stops.
 */
package com.valteto.merchant.CustomLibrary.TagView;

import android.widget.TextView;

public interface TagClickListener<T> {
    public void onItemClick(T object, TextView textView);

    public void allViewsAdded();
}
