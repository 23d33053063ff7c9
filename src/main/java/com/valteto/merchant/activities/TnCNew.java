/*
 * Loads the stored login, asks for the merchant's terms text and keeps the agree button off until
 * that text is on screen, so acceptance can only follow a successful load. Accepting sends the
 * merchant ID, email, type and new_version to the server. Only a reply without the error flag
 * rewrites the stored login and moves on; every other outcome turns the button back on for another
 * try. Retrofit's enqueue delivers both callbacks on the main thread, so they touch views
 * directly.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the merchant's current terms (contentShow) when the login's new_version differs from its
 * accepted_version, and records the acceptance (termAccept). The stored login then carries
 * accepted_version equal to new_version, so Splash and Login go straight home next time. Until the
 * app's own terms (TnCMAinActivity, FirstTimeInstall) are accepted, those come next.
 */
public class TnCNew extends BaseActivity {

    TextView tncContent;
    Button agreeButton;
    /**
     * The login as stored under USER_DATA; its details give the merchant ID for both requests and
     * the fields that acceptTerms sends and then updates.
     */
    UserLogin merchantDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tnc_new);
        mapAllViews();
        merchantDetails = new Gson().fromJson(App.getString(Constants.USER_DATA), UserLogin.class);

        // Stays off until getTerms has shown the text; if that load fails the button is never
        // enabled, so the screen offers no way to accept.
        agreeButton.setEnabled(false);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptTerms();
            }
        });
        getTerms();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        tncContent = findViewById(R.id.tnc_new_content);
        agreeButton = findViewById(R.id.tnc_new_agree);
    }

    /**
     * Shows the progress dialog, asks for the terms of the stored merchant ID and hides the dialog
     * in each callback before looking at the result.
     */
    void getTerms() {
        showDialog(this);
        new ApiManager().service.tnccontentShow(merchantDetails.details.merchantID).enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // The content arrives as HTML markup and is rendered here into styled
                        // text.
                        tncContent.setText(Html.fromHtml(response.body().content));
                        agreeButton.setEnabled(true);
                    } else {
                        showToast(response.body().message);
                    }
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * The version accepted is the login's new_version; on success it becomes the stored
     * accepted_version (both doubles, compared with == by Splash and Login).
     */
    void acceptTerms() {
        // Switched off at once so a second tap cannot send a second acceptance while this one is
        // in flight.
        agreeButton.setEnabled(false);
        showDialog(this);
        new ApiManager().service.termAccept(merchantDetails.details.merchantID, merchantDetails.details.email,
                merchantDetails.details.type, merchantDetails.details.new_version, "android").enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // Copies the version just accepted into the login and saves the whole
                        // object back as JSON, so the next start reads matching versions.
                        merchantDetails.details.accepted_version = merchantDetails.details.new_version;
                        App.putString(Constants.USER_DATA, new Gson().toJson(merchantDetails));
                        // The app's own terms come first while they have never been accepted.
                        Intent intent = new Intent(TnCNew.this, App.getBoolean("FirstTimeInstall") ? TnCMAinActivity.class : HomeNew.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        // A refusal from the server leaves the stored login unchanged; the button
                        // comes back so the merchant can try again.
                        agreeButton.setEnabled(true);
                        showToast(response.body().message);
                    }
                } else {
                    agreeButton.setEnabled(true);
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                hideDialog();
                agreeButton.setEnabled(true);
                showApiFailure();
            }
        });
    }
}
