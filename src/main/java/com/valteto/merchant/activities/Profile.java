/*
 * Fills the profile views once from the merchant stored as JSON under USER_DATA and opens
 * ChangePwd from its row with a slide animation.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

/**
 * The logged-in merchant's own account page (from the drawer's picture): logo, business, email,
 * user name, account type and outlet of the stored login, and the way to ChangePwd, which returns
 * here.
 */
public class Profile extends BaseActivity {

    ImageView back, logo;
    TextView businessName, email, username, type, outlet;
    LinearLayout changePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_profile);
        // Views must be mapped before the stored values are written into them.
        mapAllViews();

        // Read only here and not on resume, so returning from ChangePwd shows the values read when
        // this screen was created.
        UserLogin merchantDetails = new Gson().fromJson(App.getString(Constants.USER_DATA), UserLogin.class);
        // The placeholder shows until the logo loads, and dontAnimate drops Glide's fade so the
        // image appears at once.
        Glide.with(this).load(merchantDetails.details.getBusiness_logo()).placeholder(R.drawable.ic_user_placeholder)
                .dontAnimate().into(logo);
        businessName.setText(merchantDetails.details.getBusiness_name());
        email.setText(merchantDetails.details.getEmail());
        username.setText(merchantDetails.details.getUsername());
        type.setText(merchantDetails.details.getType());
        outlet.setText(merchantDetails.details.outletname);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Profile.this, ChangePwd.class));
                // Called right after startActivity so the slide animation replaces the default
                // transition into ChangePwd.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    @Override
    public void mapAllViews() {
        // Base views are mapped first, then this screen's own ids.
        super.mapAllViews();
        back = findViewById(R.id.profile_back);
        logo = findViewById(R.id.profile_logo);
        businessName = findViewById(R.id.profile_business_name);
        email = findViewById(R.id.profile_email);
        username = findViewById(R.id.profile_username);
        type = findViewById(R.id.profile_type);
        outlet = findViewById(R.id.profile_outlet);
        changePwd = findViewById(R.id.profile_change_pwd);
    }
}
