/*
 * Loads the merchant's tokens, lets the user choose which ones to use with their counts, and sends
 * the choice plus the customer's mobile to the confirmation screen. onCreateView reads the
 * customer as Gson JSON from the host activity's intent, then builds the list, progress dialog and
 * services. It then calls setUpTokenList, whose callback fills tokenLists with an "All" row at
 * index 0 whenever the server returns tokens. The confirm handler filters tokenLists by on flags
 * and use counts into nextPageToken. The host's static refresh button recreates this view, which
 * repeats the whole load.
 */
package com.valteto.merchant.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.CouponConformationFinal;
import com.valteto.merchant.activities.TokenSelectorNew;
import com.valteto.merchant.adapter.TokenAdapterNew;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.ConformationValue;
import com.valteto.merchant.models.MultiToken;
import com.valteto.merchant.models.TokenList;
import com.valteto.merchant.models.UserInfo;
import com.valteto.merchant.network.ApiManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenTab extends Fragment {
    public RecyclerView revtoken;
    /**
     * The adapter's list. After a non-empty load, index 0 is the "All" row and real tokens start
     * at 1.
     */
    ArrayList<TokenList> tokenLists=new ArrayList<>();
    TokenAdapterNew tokenAdapter;
    ApiManager api;
    DBManager dbManager;
    MaterialDialog progress;
    TextView emptyview;
    /**
     * Set once any response arrives, whether empty or not; a failure leaves it unchanged.
     */
    boolean isDataLoaded = false;
    public static boolean toGoBack = false;
    /**
     * Tokens picked on the last confirm press, rebuilt on every press.
     */
    private ArrayList<TokenList> nextPageToken =new ArrayList<>();
    /**
     * Intent extra holding the customer as UserInfo JSON. The host activity must put it there
     * before this tab builds its view.
     */
    public final static String KEY_INPUT_USER_INFO = "KEY_INPUT_USER_INFO";
    /**
     * Each response appends the loaded list, "All" row included, to whatever this already holds.
     */
    public ArrayList<TokenList> mainList = new ArrayList<>();
    private UserInfo userInfo;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_token_selector, container, false);
        Button btn= view.findViewById(R.id.confirmButton);
        nextPageToken=null;
        Intent in = getActivity().getIntent();
        // The customer comes from the activity's intent, not from the fragment arguments.
        userInfo = new Gson().fromJson(in.getStringExtra(KEY_INPUT_USER_INFO), UserInfo.class);
        emptyview=view.findViewById(R.id.emptyview_coupon);
        revtoken=view.findViewById(R.id.revSelectToken);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity().getApplicationContext());
        revtoken.setLayoutManager(layoutManager);
        revtoken.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        progress=new MaterialDialog.Builder(getContext())
                .content("Loading..")
                .progress(true, 0).build();
        nextPageToken =new ArrayList<>();
        tokenAdapter=new TokenAdapterNew(getActivity().getApplicationContext());
        revtoken.setAdapter(tokenAdapter);
        api=new ApiManager();
        dbManager=new DBManager(getContext());
        // The list itself takes focus only when none of its rows wants it.
        revtoken.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nextPageToken =new ArrayList<>();
                nextPageToken.clear();
                String id="";
                String useL="";
                if (tokenLists.size() != 0) {
                    boolean ob=tokenLists.get(0).on;
                    // With "All" on and a usable count (not empty, not "0", not starting with
                    // "00") every real token is taken with the count copied into it. Otherwise the
                    // per-row filter below runs.
                    if (ob && !tokenLists.get(0).textCount.equals("")
                            && !tokenLists.get(0).textCount.equals("0")
                            && !tokenLists.get(0).textCount.startsWith("00")) {
                        for (int i = 1; i < tokenLists.size(); i++) {
                            TokenList myList = tokenLists.get(i);
                            id = id + myList.id + ",";
                            useL = useL + myList.textCount + ",";
                            nextPageToken.add(i - 1, tokenLists.get(i));
                        }
                    }
                    else
                    {
                        int ind = 0;
                        for (int i = 1; i < tokenLists.size(); i++) {
                            TokenList myList = tokenLists.get(i);
                            boolean msm = myList.on;
                            // A row counts only when it is on and its count is usable. For
                            // example, "2" and "05" pass, while "", "0" and "005" are dropped.
                            if (msm == true && !myList.textCount.equals("") && !myList.textCount.equals("0") && !myList.textCount.startsWith("00")) {
                                id = id + myList.id + ",";
                                useL = useL + myList.textCount + ",";
                                nextPageToken.add(ind, tokenLists.get(i));
                                ind++;
                            } else {
                                nextPageToken.remove(myList);
                            }


                        }

                    }

                    // Drops the trailing comma, so "3,7," becomes "3,7". The joined strings are
                    // only logged.
                    if (id!=null && id.length()>1){
                        id=id.substring(0, id.length() - 1);
                    }
                    else
                    {
                        id="";
                    }
                    if (useL != null && useL.length() > 1) {
                        useL = useL.substring(0, useL.length() - 1);
                    }
                    else
                    {
                        useL="";
                    }
                    Log.e("ID", id);
                    Log.e("Use Limit",useL);

                }
                if (nextPageToken.size()!=0){
                    // Only reached with at least one token; an unloaded or empty list lands on the
                    // toast below.
                    Intent myIntent=new Intent(getContext().getApplicationContext(), CouponConformationFinal.class);

                    ConformationValue values=new ConformationValue();
                    values.conformationValue=nextPageToken;
                    Gson gson=new Gson();
                    String conformationvalue=gson.toJson(values);
                    myIntent.putExtra("conformation",conformationvalue);
                    // Relies on userInfo parsed from the intent extra; the mobile comes from there
                    // rather than from any field on this tab.
                    myIntent.putExtra("User_mobile", userInfo.Mobile);
                    // Also forwards the host activity's static allData as JSON.
                    myIntent.putExtra("allData", new Gson().toJson(TokenSelectorNew.allData));
                    startActivity(myIntent);
                    Log.e("my new Json",conformationvalue);
                } else
                {
                    Toast.makeText(getContext().getApplicationContext(), "Select at least one coupon", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setUpTokenList();

        TokenSelectorNew.refresh_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching and reattaching the same fragment destroys and rebuilds its view, so
                // onCreateView runs again and reloads the tokens.
                getFragmentManager().beginTransaction().detach(TokenTab.this).attach(TokenTab.this).commit();
            }
        });
        return view;
    }


    private void setUpTokenList(){
        progress.show();
        api.service.getMultiTokenNew(dbManager.getMerchantID(),dbManager.getEmployeeId(),dbManager.getType()).enqueue(new Callback<MultiToken>() {
            @Override
            public void onResponse(Call<MultiToken> call, Response<MultiToken> response) {
                Log.e("My response","AA raha hai");
                isDataLoaded = true;
                MultiToken token=response.body();
                // A missing body counts as an empty list, which shows the empty view instead of
                // the recycler.
                tokenLists=token != null ? token.tokenLists : new ArrayList<TokenList>();
                TokenList t1=new TokenList();
                t1.name="All";
                // The "All" row is added only when real tokens exist, so an empty load never shows
                // a lone "All" row.
                if(tokenLists.size()>0){
                    tokenLists.add(0,t1);
                    tokenAdapter.setList(tokenLists);
                    emptyview.setVisibility(View.GONE);
                    revtoken.setVisibility(View.VISIBLE);
                    tokenAdapter.notifyDataSetChanged();
                    progress.hide();
                }
                else{
                    revtoken.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                    progress.hide();
                }
                mainList.addAll(tokenLists);

            }

            @Override
            public void onFailure(Call<MultiToken> call, Throwable t) {
                revtoken.setVisibility(View.GONE);
                progress.hide();
                // A failed load leaves the screen by triggering the activity's back handling.
                getActivity().onBackPressed();
                Log.e("my resposnse","nahi aa raha");

            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
