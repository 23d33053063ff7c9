/*
 * Lets a signed-in user change their password. onCreate binds the layout's views, sets up the
 * toolbar with an up arrow, and wires the button. When both fields hold text, the button sends the
 * stored email and account type with the old and new passwords through the API service
 * asynchronously. One progress dialog is shown before the request and dismissed on every reply
 * path. A toast then reports the server's message or a network error, and success also closes the
 * screen.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.ChangePassword;
import com.valteto.merchant.network.ApiManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePwd extends AppCompatActivity {

    /**
     * Package-private rather than private so the generated ChangePwd_ViewBinding can assign it
     * when ButterKnife.bind runs.
     */
    TextView toolbarTitle;
    Toolbar toolbar;
    EditText new_pwd;
    EditText old_pwd;
    MaterialRippleLayout change_pwd;

    /**
     * Built once in onCreate and reused for every request; each callback branch dismisses it.
     */
    private MaterialDialog progress;
    ApiManager api = new ApiManager();
    DBManager dbManager;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Must run after setContentView, since the binding looks views up in the inflated layout,
        // and before toolbar or toolbarTitle is used, as they are null until then.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbarTitle.setText("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.home_up, null);
        actionBar.setHomeAsUpIndicator(upArrow);
        // Supplies the email and account type sent with each request.
        dbManager = new DBManager(this);

        progress = new MaterialDialog.Builder(this)
                .content(R.string.login_wait).progress(true, 0)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .build();
        change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns the Editable into text; a field holding only spaces is not
                // empty and so passes this check. Example: old "abc" and new "" show the
                // fill-all-fields toast and send nothing.
                if(!String.valueOf(new_pwd.getText()).isEmpty() && !String.valueOf(old_pwd.getText()).isEmpty()){
                    progress.show();
                    // enqueue runs the call in the background and delivers the callback later, so
                    // the handlers below run after onClick has returned.
                    api.service.changePwd(dbManager.getEmail(),
                            String.valueOf(old_pwd.getText()),
                            String.valueOf(new_pwd.getText()), dbManager.getType()).enqueue(new Callback<ChangePassword>() {
                        @Override
                        public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                            // A non-2xx response leaves body() null, so it is reported as an error
                            // before the body is read.
                            if(response.body() == null) {
                                progress.dismiss();
                                Toast.makeText(ChangePwd.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // error false means the server accepted the change; in both branches
                            // the server's own message is shown.
                            if(!response.body().error) {
                                progress.dismiss();
                                Toast.makeText(ChangePwd.this,
                                        response.body().response.message, Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(ChangePwd.this, Profile.class);
                                // finish removes this screen, returning the user to the previous
                                // one on the back stack.
                                finish();
                            }else{
                                progress.dismiss();
                                Toast.makeText(ChangePwd.this,
                                        response.body().response.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<ChangePassword> call, Throwable t) {
                            // Transport failures such as no connection arrive here rather than in
                            // onResponse.
                            progress.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    Toast.makeText(ChangePwd.this,
                            R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button, leaving without sending a
                // request.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
