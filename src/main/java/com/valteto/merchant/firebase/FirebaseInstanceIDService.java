/*
 * Keeps the server's copy of this device's push token and the locally cached user profile in step.
 * A token refresh runs registerTokenAndUpdateUserDetails. When an email is stored, that method
 * sends the email, user type, token and "android" to userCheck. If the reply succeeds without its
 * error flag, the local database rows and the JSON saved under "user_data_valteto" are replaced
 * with the reply. Before saving, a feedback-only account has its permission list cut to the single
 * entry "feedback".
 */
package com.valteto.merchant.firebase;

import android.util.Log;

import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // This token is only logged; the static method below reads the token again itself.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("Refreshed Token", refreshedToken);
        registerTokenAndUpdateUserDetails();
    }

    public static void registerTokenAndUpdateUserDetails() {
        String regId = FirebaseInstanceId.getInstance().getToken();
        String emailId = App.dbManager.getEmail();

        // An empty stored email means no one is logged in, so no request is sent.
        if (emailId.equals("")) {
            return;
        }

        new ApiManager().service.userCheck(emailId, App.dbManager.getType(), regId, "android").enqueue(new Callback<UserLogin>() {
            @Override
            public void onResponse(Call<UserLogin> call, Response<UserLogin> response) {
                if (response.isSuccessful()) {
                    UserLogin details;
                            // The successful body goes straight to manageFeedbackOnly, so saved
                            // permissions already reflect the feedback-only rule.
                            details = manageFeedbackOnly(response.body());

                    if (!details.error) {
                        // Old rows are deleted first, so only the fresh profile remains stored.
                        App.dbManager.deleteData();
                        App.dbManager.addUserDetails(details.details);
                        App.putString("user_data_valteto", new Gson().toJson(details));
                    }


                }
            }

            @Override
            public void onFailure(Call<UserLogin> call, Throwable t) {

            }
        });
    }

    private static UserLogin manageFeedbackOnly(UserLogin details) {

        // The error flag is checked first, and the list is only rewritten for accounts whose
        // feedback_only is exactly 1.
        if (!details.error && details.getUserDetails().feedback_only == 1) {
            details.getUserDetails().permission.clear();
            details.getUserDetails().permission.add("feedback");
            return details;

        }

        return details;
    }
}
