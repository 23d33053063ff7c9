/*
 * Shows one customer's profile from a JSON intent extra. Gson turns the "input_user_info" string
 * into a UserInfoRoot. Its user_details fields fill the toolbar title, the logo image and nine
 * text rows, and its last_visit and coupon lists each become one inflated row per entry.
 * ButterKnife fills the view fields in onCreate, and the database manager's loyalty type switches
 * the points labels to stamp wording. The toolbar's up button closes the screen through the back
 * action.
 */
package com.valteto.merchant.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.InHouse.Coupon;
import com.valteto.merchant.models.InHouse.LastVisit;
import com.valteto.merchant.models.InHouse.UserInfoRoot;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ActivityUserDetails extends AppCompatActivity {

    @BindView(R.id.ivLogo) ImageView imageView;

    @BindView(R.id.lvLastRedemptions) LinearLayout lvLastRedemptions;
    @BindView(R.id.lvLastVisits) LinearLayout lvLastVisits;
    @BindView(R.id.tvEmpty1) TextView tvEmpty1;
    @BindView(R.id.tvEmpty2) TextView tvEmpty2;

    @BindView(R.id.tv1) TextView tv1;
    @BindView(R.id.tv2) TextView tv2;
    @BindView(R.id.tv3) TextView tv3;
    @BindView(R.id.tv4) TextView tv4;
    @BindView(R.id.tv5) TextView tv5;
    @BindView(R.id.tv6) TextView tv6;
    @BindView(R.id.tv7) TextView tv7;
    @BindView(R.id.tv8) TextView tv8;
    @BindView(R.id.tv9) TextView tv9;

    @BindView(R.id.tot_points_earned) TextView tot_points_earned;
    @BindView(R.id.cur_points) TextView cur_points;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;

    DBManager dbManager;

    /**
     * The default instance is replaced in onCreate. The intent must carry the extra, because the
     * lines after parsing read user_details without null checks.
     */
    UserInfoRoot userInfo = new UserInfoRoot();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        // Binding must come after setContentView, because the generated binding looks the ids up
        // in the window's decor view.
        ButterKnife.bind(this);

        userInfo = new Gson().fromJson(getIntent().getStringExtra("input_user_info"), UserInfoRoot.class);

        setSupportActionBar(toolbar);
        toolbarTitle.setText(userInfo.user_details.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.dbManager = new DBManager(this);

        // The match is exact and case-sensitive, so only "Stamp" changes the labels; any other
        // type keeps the layout's own label text.
        if (this.dbManager.getLoyaltyType().equals("Stamp")) {
            this.cur_points.setText("Stamps Balance");
            this.tot_points_earned.setText("Total stamps earned");
        }

        ActionBar actionBar = getSupportActionBar();


        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Swaps the default up arrow for the app's drawable; the null theme means no theme
        // attributes are applied while resolving it.
        Drawable dw = ResourcesCompat.getDrawable(getResources(), R.drawable.home_up, null);
        actionBar.setHomeAsUpIndicator(dw);

        // The stored image path is appended to a fixed base address, and Glide loads it
        // asynchronously, scaled to fit the centre and cross-faded in.
        Glide.with(this).load("https://www.loyalty-portal.example/" + userInfo.user_details.image).fitCenter().crossFade().into(imageView);

        tv1.setText(userInfo.user_details.name);
        tv2.setText(userInfo.user_details.unique_id);
        tv3.setText(userInfo.user_details.gender);
        tv4.setText(userInfo.user_details.marital_status);
        tv5.setText(userInfo.user_details.dob);
        tv6.setText(userInfo.user_details.membership_status);
        tv7.setText(userInfo.user_details.doj);
        tv8.setText(userInfo.user_details.total_points);
        tv9.setText(userInfo.user_details.current_points);

        createLastVisitView(lvLastVisits, userInfo.last_visit);
        createLastRedemptionsView(lvLastRedemptions, userInfo.coupon);

    }

    void createLastVisitView(LinearLayout lvLastVisits, ArrayList<LastVisit> lastVisits) {
        // Clearing first keeps repeated calls from stacking rows from earlier lists.
        lvLastVisits.removeAllViews();

        if (lastVisits.size()==0)
            tvEmpty1.setVisibility(View.GONE);
        else
            tvEmpty1.setVisibility(View.VISIBLE);

        for (int i=0; i<lastVisits.size(); i++) {
            // Inflating with a null parent drops the root's layout_ parameters, so addView gives
            // each row the LinearLayout's default parameters.
            View v1 = getLayoutInflater().inflate(R.layout.user_info_last_item, null);
            TextView tvTemp = v1.findViewById(R.id.tv);

            // Each row shows only the entry's updated_at value.
            tvTemp.setText(lastVisits.get(i).updated_at);

            lvLastVisits.addView(v1);
        }
    }
    /**
     * Works like createLastVisitView but fills lvLastRedemptions. Its list parameter holds Coupon
     * entries, and each row shows that coupon's updated_at.
     */
    void createLastRedemptionsView(LinearLayout lvLastRedemptions, ArrayList<Coupon> lastVisits) {
        lvLastRedemptions.removeAllViews();

        if (lastVisits.size()==0)
            tvEmpty2.setVisibility(View.GONE);
        else
            tvEmpty2.setVisibility(View.VISIBLE);

        for (int i=0; i<lastVisits.size(); i++) {
            View v1 = getLayoutInflater().inflate(R.layout.user_info_last_item, null);
            TextView tvTemp = v1.findViewById(R.id.tv);

            tvTemp.setText(lastVisits.get(i).updated_at);

            lvLastRedemptions.addView(v1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // android.R.id.home is the toolbar's up button; returning true marks the click as
            // handled, and any other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
