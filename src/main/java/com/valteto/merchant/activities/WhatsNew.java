/*
 * Shows a static layout with a back icon that returns to the previous screen through
 * onBackPressed, with no other behavior.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valteto.merchant.R;

public class WhatsNew extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wn);
        ImageView view=findViewById(R.id.banck);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
