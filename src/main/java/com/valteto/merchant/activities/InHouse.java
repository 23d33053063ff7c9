/*
 * Lets a merchant look up a customer by the id typed into etUniqueID and add customers to an
 * in-house list shown in a RecyclerView. onResume reloads that list from the server each time the
 * screen comes to the front, and a successful add reloads it again. A lookup can start from the
 * button or from tapping a row, where the row's mobile number is used. It passes the server's
 * reply as JSON to ActivityUserDetails. Every request sends the merchant id from DBManager and the
 * text of etComment. The Retrofit callbacks run on the main thread and update the dialog, the
 * spinner and the adapter.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.InHouseAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.InHouse.UserInfoInHouse;
import com.valteto.merchant.models.InHouse.UserInfoInHouseRoot;
import com.valteto.merchant.models.InHouse.UserInfoRoot;
import com.valteto.merchant.network.ApiManager;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InHouse extends AppCompatActivity implements InHouseAdapter.OnItemClickListener{

    /**
     * One client per activity; its service field supplies the Retrofit calls used below.
     */
    ApiManager api=new ApiManager();

    AVLoadingIndicatorView avi;
    TextView tvEmpty;
    RecyclerView recyclerView;
    EditText etUniqueID;
    EditText etComment;
    TextView toolbarTitle;
    Toolbar toolbar;

    /**
     * Shared by the add and lookup requests; each replaces the dialog's text before showing it.
     */
    public MaterialDialog progress;
    private DBManager dbManager;
    private LinearLayoutManager linearLayoutManager;
    private InHouseAdapter inHouseAdapter;

    /**
     * A fresh empty root exists before any response, because onCreate hands its user_details list
     * to the adapter and getInHouseUserList calls size() on it.
     */
    UserInfoInHouseRoot userInfoInHouseRoot=new UserInfoInHouseRoot();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_house);
        // Must come before the toolbar and toolbarTitle are used, since the ViewBinding fills
        // those fields here.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbarTitle.setText("Check User Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled( true );
        actionBar.setDisplayHomeAsUpEnabled( true );
        // Replaces the default up arrow with the home_up drawable.
        actionBar.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                R.drawable.home_up, null));
        dbManager=new DBManager(this);
        // progress(true, 0) makes the dialog an indeterminate spinner with no percentage.
        progress = new MaterialDialog.Builder(InHouse.this)
                .progress(true, 0)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .build();
        // Nothing in this class shows tvEmpty again, so an empty list leaves a blank RecyclerView.
        tvEmpty.setVisibility(View.GONE);

        inHouseAdapter=new InHouseAdapter(this);
        recyclerView.setAdapter(inHouseAdapter);
        linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        inHouseAdapter.setOnItemClickListener(this);
        // The adapter starts with the empty placeholder list. A successful load replaces it.
        inHouseAdapter.setList(userInfoInHouseRoot.user_details);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on each return, for example from ActivityUserDetails, so
        // the list is refreshed every time.
        getInHouseUserList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow in the action bar acts the same as the system back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Click target for the bAddInhouse button, wired by InHouse_ViewBinding.
     */
    void addInhouse(){
        addUserToInHouse();
    }
    void getUserDetails(){
        // trim() strips surrounding spaces only, so an empty field is still sent as an empty id.
        String pin=etUniqueID.getText().toString().trim();
        fetchUserDetails(pin);
    }

    void addUserToInHouse(){
        progress.setContent(R.string.adding_to_inhouse);
        progress.show();
        // Sends the merchant id, the literal "2", the trimmed unique id, the untrimmed comment and
        // an empty final argument.
        api.service.addToInHouseList(dbManager.getMerchantID(),"2",etUniqueID.getText().toString().trim(),etComment.getText().toString(),"")
                .enqueue(new Callback<UserInfoRoot>() {
                    @Override
                    public void onResponse(Call<UserInfoRoot> call, Response<UserInfoRoot> response) {
                        progress.hide();
                        UserInfoRoot userInfoRoot=response.body();
                        // response.body() is null for non-2xx replies, so that case is reported
                        // before the body is read.
                        if(userInfoRoot==null)Toast.makeText(getApplicationContext(),R.string.please_try_again,Toast.LENGTH_LONG).show();
                        else if(userInfoRoot.error)Toast.makeText(getApplicationContext(), userInfoRoot.message, Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(getApplicationContext(), getString(R.string.user_added_to_inhouse), Toast.LENGTH_SHORT).show();
                            // Reloads so the newly added customer appears in the list.
                            getInHouseUserList();
                        }

                    }

                    @Override
                    public void onFailure(Call<UserInfoRoot> call, Throwable t) {
                        progress.hide();
                        // onFailure means the request got no HTTP reply at all. A reply with an
                        // error status goes to onResponse with a null body instead.
                        Toast.makeText(getApplicationContext(),R.string.network_error,Toast.LENGTH_LONG).show();

                    }
                });
    }

    private void getInHouseUserList(){
        // The spinner shows only while nothing is loaded. For example, once a load has returned
        // three users, size() is 3, so later refreshes replace the list without the spinner.
        if(userInfoInHouseRoot.user_details.size()==0)avi.show();
        // The second argument is the trimmed comment text.
        api.service.getInHouseUsersList(dbManager.getMerchantID(), etComment.getText().toString().trim())
                .enqueue(new Callback<UserInfoInHouseRoot>() {
                    @Override
                    public void onResponse(Call<UserInfoInHouseRoot> call, Response<UserInfoInHouseRoot> response) {
                        avi.hide();
                        UserInfoInHouseRoot userInfoInHouseRoot1 =response.body();
                        // A null body and a server error flag both give the same retry message,
                        // and the list on screen stays as it was.
                        if(userInfoInHouseRoot1==null||userInfoInHouseRoot1.error)Toast.makeText(getApplicationContext(),R.string.please_try_again,Toast.LENGTH_LONG).show();
                        else {
                            // Keeping the new root makes the size() check above see the loaded
                            // list on the next refresh.
                            userInfoInHouseRoot = userInfoInHouseRoot1;
                            inHouseAdapter.setList(userInfoInHouseRoot1.user_details);
                        }

                    }

                    @Override
                    public void onFailure(Call<UserInfoInHouseRoot> call, Throwable t) {
                        // On a transport failure the current list is left unchanged.
                        Toast.makeText(getApplicationContext(),R.string.network_error,Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Shared by the lookup button and by row taps; the caller chooses which identifier is passed.
     */
    void fetchUserDetails(String uniqueID){
        progress.setContent(R.string.getting_user_details);
        progress.show();
        // Same argument order as the add request, but with the literal "1" in second place.
        api.service.getUserDetails(dbManager.getMerchantID(),"1",uniqueID,etComment.getText().toString(),"")
                .enqueue(new Callback<UserInfoRoot>() {
                    @Override
                    public void onResponse(Call<UserInfoRoot> call, Response<UserInfoRoot> response) {
                        progress.hide();
                        UserInfoRoot userInfoRoot=response.body();
                        if(userInfoRoot==null)Toast.makeText(getApplicationContext(),R.string.please_try_again,Toast.LENGTH_LONG).show();
                        else if(userInfoRoot.error)Toast.makeText(getApplicationContext(), userInfoRoot.message, Toast.LENGTH_SHORT).show();
                        else {
                            Intent intent=new Intent(InHouse.this,ActivityUserDetails.class);
                            Gson gson=new Gson();
                            // The whole reply is serialised with Gson and carried as a String
                            // extra under the key input_user_info.
                            String jsUserInfo=gson.toJson(userInfoRoot);
                            intent.putExtra("input_user_info", jsUserInfo);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onFailure(Call<UserInfoRoot> call, Throwable t) {
                        progress.hide();
                        Toast.makeText(getApplicationContext(),R.string.network_error,Toast.LENGTH_LONG).show();

                    }
                });
    }

    @Override
    public void onItemClick(View view, UserInfoInHouse userInfoInHouse) {
        // A tapped row is looked up by that user's mobile number, not by the text in etUniqueID.
        fetchUserDetails(userInfoInHouse.user.mobile);
    }
}
