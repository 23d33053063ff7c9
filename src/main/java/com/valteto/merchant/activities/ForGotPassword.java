/*
 * Lets a user request a password reset by email: the login button sends the entered text to
 * reSetPassWord, and a reply without error stores the email in Login's static fields and goes
 * back. showDialog runs before the request, and each callback calls hideDialog first.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.FPResponseModel;
import com.valteto.merchant.network.ApiManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForGotPassword extends BaseActivity {

    EditText username;
    TextView register;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frgt_pwd);

        username = findViewById(R.id.userName);
        register = findViewById(R.id.login);


        back = findViewById(R.id.banck);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; spaces or a malformed address are sent as
                // typed.
                if (username.getText().toString().equals("")) {
                    showToast("Enter Email ID");
                } else {
                    sendRequestForChangePwd();
                }

            }
        });

    }

    private void sendRequestForChangePwd() {
        showDialog(ForGotPassword.this);

        ApiManager mgr = new ApiManager();
        mgr.service.reSetPassWord(username.getText().toString()).enqueue(new Callback<FPResponseModel>() {
            @Override
            public void onResponse(Call<FPResponseModel> call, Response<FPResponseModel> response) {

                hideDialog();
                if (response.isSuccessful()) {
                    // Both branches show the server message; only error == false marks the reset
                    // in Login and leaves the screen.
                    if(response.body().error){
                        showToast(response.body().response.message);
                    } else  {
                        showToast(response.body().response.message);
                        Login.isFRPWD = true;
                        Login.savedMAil = username.getText().toString();
                        onBackPressed();
                    }
                } else showMyError();
            }
            @Override
            public void onFailure(Call<FPResponseModel> call, Throwable t) {
                hideDialog();
                // Transport failures are reported through showApiFailure once the dialog is
                // hidden.
                showApiFailure();
            }
        });
    }
}
