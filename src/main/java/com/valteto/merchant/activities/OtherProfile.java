/*
 * Lists the profiles linked to the customer passed in under "profileDetails", fetching them from
 * the server each time the screen resumes and rebuilding the list adapter after each successful
 * load. Each row shows a photo, the phone number and an optional name. Verified rows (status "1")
 * show a badge. Other rows show an add button, gated by the logged-in account's type and
 * permissions. Tapping a row opens AddOtherProfile in edit mode. The add button runs a chain:
 * local number check, then a server lookup that resolves the user id, then an add-to-loyalty call,
 * then a reload.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.MultipleProfileItem;
import com.valteto.merchant.models.MultipleProfileMOdel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherProfile extends BaseActivity {

    ImageView add_toolbar;

    RecyclerView recyclerView;

    /**
     * Customer whose linked profiles are shown. Its userinfo.id keys the fetch, and the whole
     * object is re-serialized as "profileDetails" on every navigation to AddOtherProfile.
     */
    public CheckUserRes allData=new CheckUserRes();
    /**
     * Logged-in account read from stored JSON. Its type and permission list decide the add button,
     * and its outletId goes into the user lookup.
     */
    UserLogin merchantDetails;
    /**
     * Rows for the current adapter. getData swaps in the response's list object instead of filling
     * this one, which is why showData builds a new adapter after each load.
     */
    List<MultipleProfileItem> accountList=new ArrayList<>();
    private DBManager dbManager;
    TextView add_member;

    ImageView overview_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_other_profile);
        // The extra must be present: getData later reads allData.userinfo.id without a null check.
        allData = new Gson().fromJson(getIntent().getStringExtra("profileDetails"), CheckUserRes.class);
        merchantDetails= new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        dbManager = new DBManager(this);
        add_member=findViewById(R.id.add_member);
        add_toolbar=findViewById(R.id.add_toolbar);
        recyclerView=findViewById(R.id.recyclerView);
        overview_back=findViewById(R.id.overview_back);

        // Both the empty-state link and the toolbar icon open AddOtherProfile without the
        // "profile" and "isedit" extras, so the editor starts blank, unlike a row tap.
        add_member.setOnClickListener(view -> startActivity(new Intent(OtherProfile.this, AddOtherProfile.class).putExtra("profileDetails", new Gson().toJson(allData))));

        add_toolbar.setOnClickListener(view -> startActivity(new Intent(OtherProfile.this, AddOtherProfile.class).putExtra("profileDetails", new Gson().toJson(allData))));

        overview_back.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Shows a progress dialog and asks the server for the linked profiles of allData's user under
     * the stored merchant id; every callback path hides the dialog first.
     */
    private void getData() {
        showDialog(this);
        ApiManager apiManager = new ApiManager();
        Call<MultipleProfileMOdel> call = apiManager.service.getMultipleProfile(dbManager.getMerchantID(), allData.userinfo.id);
        call.enqueue(new Callback<MultipleProfileMOdel>() {
            @Override
            public void onResponse(Call<MultipleProfileMOdel> call, Response<MultipleProfileMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {

                    // A body with error set is treated as "no linked profiles": the add link is
                    // shown and the list hidden, and accountList keeps whatever it held before.
                    if(response.body().error){
                        add_member.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        // clear() empties the old list object, which the previous adapter still
                        // holds, before the field is repointed to the response's list.
                        accountList.clear();
                        accountList = response.body().response;
                        add_member.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        showData();
                    }


                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<MultipleProfileMOdel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }

        });




    }

    private void showData() {
        // A fresh adapter wraps the current accountList reference on every successful load, since
        // the list object itself changes each time.
        OtherProfileAdapter otherProfileAdapter = new OtherProfileAdapter(OtherProfile.this, accountList);
        recyclerView.setLayoutManager(new LinearLayoutManager(OtherProfile.this));
        recyclerView.setAdapter(otherProfileAdapter);
    }

    private class OtherProfileAdapter extends RecyclerView.Adapter {

        Context context;
        List<MultipleProfileItem> accountList;

        public OtherProfileAdapter(Context context,  List<MultipleProfileItem> accountList) {
            this.accountList = accountList;
            this.context=context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_multi_profile, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
            final ViewHolder holder = (ViewHolder) holder1;

            Glide.with(getApplicationContext()).load(accountList.get(position).profile_picture)
                    .crossFade().centerCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .dontAnimate()
                    .into(holder.profile_pic);


            // Example: with an empty name, country_code "91" and mobile "9876543210", the row
            // reads "+91-9876543210", all in the primary color.
            if(accountList.get(position).name.equals("")) {
                holder.name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.name.setText("+" + accountList.get(position).country_code +"-"+ accountList.get(position).mobile);
            }else {
                Spannable string=new SpannableString("+" + accountList.get(position).country_code +"-"+ accountList.get(position).mobile+" | "+accountList.get(position).name);
                // The primary color covers characters 0 up to mobile.length() of the combined
                // text, counted from its start.
                string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),0,accountList.get(position).mobile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(string);
            }



            // Status "1" marks a verified profile: the badge is shown and the add button is
            // hidden, so only unverified rows can be added.
            if(accountList.get(position).status.equals("1")){
                holder.add_but.setVisibility(View.GONE);
                holder.verify.setVisibility(View.VISIBLE);
            }else {
                // A "merchant" type account always sees the add button. Other types need the
                // "other_profiles_add_member" permission to see the button.
                if(!merchantDetails.details.type.equalsIgnoreCase("merchant"))
                {
                    if(merchantDetails.details.permission.contains("other_profiles_add_member")) {
                        Log.e("add member","inside");
                        holder.add_but.setVisibility(View.VISIBLE);
                    }
                    else holder.add_but.setVisibility(View.GONE);
                }
                else holder.add_but.setVisibility(View.VISIBLE);
                // The badge is hidden for every status other than "1", whichever way the button
                // decision went.
                holder.verify.setVisibility(View.GONE);
            }

            // Row tap opens the editor in edit mode, passing the row's profile JSON, the owning
            // customer's JSON and isedit=true.
            holder.root.setOnClickListener(view -> startActivity(new Intent(context, AddOtherProfile.class).putExtra("profile", new Gson().toJson(accountList.get(position))).putExtra("profileDetails", new Gson().toJson(allData)).putExtra("isedit", true)));

            holder.add_but.setOnClickListener(view -> {
                // Passes the row's name, mobile and country code into the validate–lookup–add
                // chain.
                checkUserAndResolveUser(accountList.get(position).name,accountList.get(position).mobile,accountList.get(position).country_code);
            });


        }

        @Override
        public int getItemCount() {
            return accountList.size();
        }

        protected class ViewHolder extends RecyclerView.ViewHolder {

            ImageView verify, go,profile_pic;

            TextView name, buyText;
            View view01;
            LinearLayout root;
            TextView userComment, usrLFt,add_but;

            public ViewHolder(View view) {
                super(view);
                verify = view.findViewById(R.id.verify);
                name = view.findViewById(R.id.name);
                root = itemView.findViewById(R.id.root);
                add_but = itemView.findViewById(R.id.add_but);
                go = view.findViewById(R.id.go);
                profile_pic = itemView.findViewById(R.id.profile_pic);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, means the list is fetched on first display and again
        // after returning from AddOtherProfile, so edits show up.
        getData();
    }

    /**
     * Adds the resolved user iid to the loyalty program under the current merchant and email. On
     * success it reloads the list; on an error body it toasts the server's message.
     */
    public void addUserAPICall(String name,String iid) {
        String userIdNoOwner = "";
        // Example: a stored type of "Employee" sends the employee id as the acting user. Any other
        // value sends the merchant id; the comparison is case-sensitive.
        if(dbManager.getType().equals("Employee"))
        {
            userIdNoOwner=dbManager.getEmployeeId();
        }else
            userIdNoOwner=dbManager.getMerchantID();


        showDialog(this, "Adding Member...");
        ApiManager apiManager = new ApiManager();
        // Passes merchant id, merchant email, the looked-up user id, the acting user id and the
        // name; the remaining arguments are fixed literals.
        Call<CheckUserRes> addUser = apiManager.service.addUserToLoyalty(dbManager.getMerchantID(),dbManager.getEmail(), iid, userIdNoOwner, "2027-01-01", "", "", "",name, "");
        addUser.enqueue(new Callback<CheckUserRes>() {
            @Override
            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        Toast.makeText(getApplicationContext(), response.body().response, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Profile added successfully", Toast.LENGTH_SHORT).show();
                        // Reloading fetches the row's new status, so it can switch to the verified
                        // badge.
                        getData();
                    }
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<CheckUserRes> call, Throwable t) {
                hideDialog();
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Validates the number locally, then looks the user up on the server. Only a lookup without an
     * error flag triggers addUserAPICall with the returned userinfo.id, so the two requests run
     * strictly one after the other.
     */
    void checkUserAndResolveUser(String name,String number,String code) {

        String unr_number = number;
        // Example: "98765" (fewer than 10 digits) and "0987654321" (leading zero) are both
        // rejected before any network call; "9876543210" passes.
        if (unr_number.length() < 10 || unr_number.startsWith("0")) {
            Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog(this, "Getting user details...");
        ApiManager apiManager = new ApiManager();
        // The lookup is keyed by merchant id, mobile number, the logged-in account's outlet id and
        // the country code.
        Call<CheckUserRes> check = apiManager.service.checkUserForAddingToLoyalty(dbManager.getMerchantID(),number, merchantDetails.details.outletId, code);
        check.enqueue(new Callback<CheckUserRes>() {
            @Override
            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    Log.d("my response",new Gson().toJson(response.body()));
                    if (!response.body().error) {
                        String iid = response.body().userinfo.id;
                        addUserAPICall(name,iid);
                    } else  {
                        Toast.makeText(getApplicationContext(), response.body().response, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    showMyError();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<CheckUserRes> call, Throwable t) {
                hideDialog();
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
