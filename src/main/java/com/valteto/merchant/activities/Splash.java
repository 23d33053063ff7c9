/*
 * Launch screen. It clears three stored message values, shows its layout, then waits 1.5 seconds
 * on a background thread and decides where to go. With no stored email it opens Login. With a
 * stored email it opens HomeNew when the two version values in the saved user data are equal, and
 * TnCNew otherwise. Any exception on that thread also leads to Login.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;
import android.view.WindowManager;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

public class Splash extends AppCompatActivity {

    /**
     * Runs first in onCreate, so these three keys are emptied on every cold start.
     */
    public void clearMessagePrefs() {
        App.removeValue("createMsg");
        App.removeValue("createMsgSms");
        App.removeValue("createMsgPush");
    }

    DBManager dbManager;
    String email;
    ApiManager api;
    String type;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearMessagePrefs();
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Forces the light theme for the whole app, not only for this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for 1.5 seconds
                    sleep(1500);

                    dbManager = new DBManager(Splash.this);
                    // A null result here makes equals throw, and the catch then sends the user to
                    // Login.
                    email = dbManager.getEmail();

                    if (!email.equals("")) {
                        // If the stored user data is missing or has no details, this throws, and
                        // the catch routes to Login.
                        UserLogin userLogin = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
                        if (userLogin.details.accepted_version == userLogin.details.new_version) {
                            final Intent home = new Intent(Splash.this, HomeNew.class);
                            startActivity(home);
                            finish();
                        } else {
                            final Intent home = new Intent(Splash.this, TnCNew.class);
                            startActivity(home);
                            finish();
                        }

                        // Shared by both logged-in branches; the catch path below opens Login
                        // without this transition.
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        final Intent home = new Intent(Splash.this, Login.class);
                        startActivity(home);
                        finish();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final Intent login = new Intent(Splash.this, Login.class);
                    startActivity(login);
                    finish();
                }
            }
        };

        // start thread
        background.start();
    }

}
