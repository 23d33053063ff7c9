/*
 * Declares, with no logic of its own, the toolbar and form views of an e-wallet points entry
 * screen: points, unique id, bill number, comments and an add button.
 */
package com.valteto.merchant.activities;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Holds the fields Ewallet_ViewBinding binds.
 */
public class Ewallet extends BaseActivity {

    TextView toolbarTitle;
    Toolbar toolbar;
    EditText pointsAwarded;
    EditText uniqueID;
    EditText bill_no;
    EditText comments;
    MaterialRippleLayout addPointsButt;
    TextView tv_add_butt;
    /**
     * billAmount and billNoTil are input wrappers (TextInputLayout), not the text fields
     * themselves.
     */
    TextInputLayout billAmount;
    TextInputLayout billNoTil;
}
