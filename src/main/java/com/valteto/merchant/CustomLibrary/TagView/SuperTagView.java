/*
 * A ViewGroup subclass whose four constructors each pass their arguments straight to the matching
 * ViewGroup constructor. Its onLayout override has an empty body, so the class places no children
 * itself and adds no state or behaviour of its own.
 */
package com.valteto.merchant.CustomLibrary.TagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SuperTagView extends ViewGroup {

    public SuperTagView(Context context) {
        super(context);
    }

    public SuperTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

    }
}
