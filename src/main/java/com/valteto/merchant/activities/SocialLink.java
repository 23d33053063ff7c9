/*
 * Edits six social media links and stores them as JSON under "SOCIAL_LINKS". onCreate restores the
 * saved links by passing each stored name and link pair to solveName, which fills the matching
 * field. On save, every non-blank trimmed field becomes a named entry, a fixed placeholder entry
 * is appended, and the list is written back. Static flags are then set and the screen closes.
 */
package com.valteto.merchant.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.valteto.merchant.R;
import com.valteto.merchant.models.SocialListArraymodel;
import com.valteto.merchant.models.SocialListModel;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

public class SocialLink extends AppCompatActivity {

    /**
     * One field per platform. The name given to each platform on save must match a case in
     * solveName, or the link will not reappear on the next visit.
     */
    EditText et_fb, et_inst, et_zom, et_twt, et_trip, et_oyo;

    MaterialRippleLayout save_click;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_social_link);

        // Keeps the keyboard hidden when the screen opens, even though the layout is made of text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        et_fb = findViewById(R.id.et_fb);
        et_inst = findViewById(R.id.et_inst);
        et_zom = findViewById(R.id.et_zom);
        et_twt = findViewById(R.id.et_twit);
        et_trip = findViewById(R.id.et_tripadv);
        et_oyo = findViewById(R.id.et_oyo);

        save_click = findViewById(R.id.save_click);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView ttl = findViewById(R.id.ttl);
        ttl.setText("Social Media");

        // Clears the static HomeNew.toBeRefreshed flag as soon as this screen is created.
        HomeNew.toBeRefreshed = false;


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.home_up, null);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);



        // When the parse yields null, the restore loop is skipped and all six fields stay empty.
        SocialListArraymodel socialListArraymodel = new Gson().fromJson(App.getString("SOCIAL_LINKS"), SocialListArraymodel.class);

        if (socialListArraymodel != null) {
            for (int i = 0; i < socialListArraymodel.socialListModels.size(); i++) {

                // The entry's name picks the field; names with no case in solveName, such as the
                // placeholder "blank", are ignored.
                solveName(socialListArraymodel.socialListModels.get(i).social_name, socialListArraymodel.socialListModels.get(i).social_link);

            }
        }

        save_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh model is built on every save, so the stored list reflects only the
                // current fields; clearing a field drops its entry entirely.
                SocialListArraymodel socialListArraymodel = new SocialListArraymodel();

                String facebook = et_fb.getText().toString().trim();
                String Instagram = et_inst.getText().toString().trim();
                String zomato = et_zom.getText().toString().trim();
                String twitter = et_twt.getText().toString().trim();
                String tripadviser = et_trip.getText().toString().trim();
                String oyo = et_oyo.getText().toString().trim();



                // Blank fields are skipped. The names written here are the exact labels that
                // solveName switches on when the screen is restored.
                if (!facebook.equals("")) {
                    SocialListModel socialListModel = new SocialListModel();
                    socialListModel.social_link = facebook;
                    socialListModel.social_name = "Facebook";
                    socialListArraymodel.socialListModels.add(socialListModel);
                }

                if (!Instagram.equals("")) {
                    SocialListModel socialListModel = new SocialListModel();
                    socialListModel.social_link = Instagram;
                    socialListModel.social_name = "Instagram";
                    socialListArraymodel.socialListModels.add(socialListModel);
                }
                if (!zomato.equals("")) {
                    SocialListModel socialListModel = new SocialListModel();
                    socialListModel.social_link = zomato;
                    socialListModel.social_name = "Zomato";
                    socialListArraymodel.socialListModels.add(socialListModel);
                }

                if (!twitter.equals("")) {
                    SocialListModel socialListModel = new SocialListModel();
                    socialListModel.social_link = twitter;
                    socialListModel.social_name = "Twitter";
                    socialListArraymodel.socialListModels.add(socialListModel);
                }

                if (!tripadviser.equals("")) {
                    SocialListModel socialListModel = new SocialListModel();
                    socialListModel.social_link = tripadviser;
                    socialListModel.social_name = "Tripadvisor";
                    socialListArraymodel.socialListModels.add(socialListModel);
                }

                if (!oyo.equals("")) {
                    SocialListModel socialListModel = new SocialListModel();
                    socialListModel.social_link = oyo;
                    socialListModel.social_name = "Oyo";
                    socialListArraymodel.socialListModels.add(socialListModel);
                }
                // Appended on every save, so the stored list is never empty. For example, with
                // only Facebook filled, the list holds two entries: Facebook, then blank.
                SocialListModel socialListModel = new SocialListModel();
                socialListModel.social_link = "blank@example.com";
                socialListModel.social_name = "blank";
                socialListArraymodel.socialListModels.add(socialListModel);

                String gg=String.valueOf(socialListArraymodel.socialListModels.size());
                App.putString("SOCIAL_LINKS", new Gson().toJson(socialListArraymodel));

                Toast.makeText(SocialLink.this, "Saved Successfully", Toast.LENGTH_SHORT).show();


                // Sets the static Constants.HOME_CONST flag to true after each save.
                Constants.HOME_CONST = true;
                // Closes the keyboard using the tapped view's window token before the activity
                // finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                finish();
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Matching is exact and case-sensitive, and an unknown name does nothing. A null name throws a
     * NullPointerException, because Java's switch on a String dereferences it.
     */
    public void solveName(String name, String link) {

        switch (name) {
            case "Facebook":
                et_fb.setText(link);
                break;
            case "Twitter":
                et_twt.setText(link);
                break;
            case "Instagram":
                et_inst.setText(link);
                break;
            case "Zomato":
                et_zom.setText(link);
                break;
            case "Tripadvisor":
                et_trip.setText(link);
                break;
            case "Oyo":
                et_oyo.setText(link);
                break;


        }

    }
}
