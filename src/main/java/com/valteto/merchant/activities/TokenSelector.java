/*
 * Reads the customer from the intent and loads the merchant's tokens for the ID held in DBManager.
 * It shows them in a TokenAdapter list with an added "All" row first, or shows an empty view when
 * there are none. confirmTokens later reads on and textCount from the same objects handed to the
 * adapter with setList. The chosen tokens go on to the next screen as Gson JSON inside a
 * ConformationValue.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.TokenAdapter;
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

/**
 * The older token picker, opened after registering or adding a customer: lists the merchant's
 * tokens under a leading "All" row and passes the chosen ones, with the customer's mobile from the
 * KEY_INPUT_USER_INFO extra, to CouponConformationFinal. toGoBack closes it once coupons are sent.
 */
public class TokenSelector extends BaseActivity {
    /**
     * Static, so it can be set while this screen is in the background; onResume clears it and
     * finishes.
     */
    public static boolean toGoBack = false;
    RecyclerView revtoken;
    TextView emptyview;
    Button confirmButton;
    TokenAdapter tokenAdapter;
    ArrayList<TokenList> tokenLists = new ArrayList<>();
    DBManager dbManager;
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_selector);
        // A flag left over from an earlier send must not close this screen as soon as it shows.
        toGoBack = false;
        dbManager = new DBManager(this);
        // The extra holds the customer as JSON; only its Mobile is used, when the chosen tokens
        // are passed on.
        userInfo = new Gson().fromJson(getIntent().getStringExtra("KEY_INPUT_USER_INFO"), UserInfo.class);
        revtoken = findViewById(R.id.revSelectToken);
        emptyview = findViewById(R.id.emptyview_coupon);
        confirmButton = findViewById(R.id.confirmButton);
        tokenAdapter = new TokenAdapter(this);
        revtoken.setLayoutManager(new LinearLayoutManager(this));
        revtoken.setAdapter(tokenAdapter);
        confirmButton.setOnClickListener(view -> confirmTokens());
        getTokenList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toGoBack) {
            // Cleared before finishing so the flag does not also close the next TokenSelector.
            toGoBack = false;
            finish();
        }
    }

    void getTokenList() {
        showDialog(this);
        new ApiManager().service.getMultiToken(dbManager.getMerchantID()).enqueue(new Callback<MultiToken>() {
            @Override
            public void onResponse(Call<MultiToken> call, Response<MultiToken> response) {
                hideDialog();
                // An unsuccessful reply, a missing list and an empty list all show the empty view;
                // only a transport failure (onFailure) closes the screen.
                if (response.isSuccessful() && response.body().tokenLists != null && response.body().tokenLists.size() > 0) {
                    tokenLists = response.body().tokenLists;
                    TokenList all = new TokenList();
                    all.name = "All";
                    // Added at the front after the server data, so the real tokens start at index
                    // 1.
                    tokenLists.add(0, all);
                    tokenAdapter.setList(tokenLists);
                    emptyview.setVisibility(View.GONE);
                    revtoken.setVisibility(View.VISIBLE);
                } else {
                    revtoken.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MultiToken> call, Throwable t) {
                hideDialog();
                showApiFailure();
                finish();
            }
        });
    }

    /**
     * Takes every token switched on (row 0 switches them all on) with a count that is not empty
     * and not zero.
     */
    void confirmTokens() {
        ArrayList<TokenList> chosen = new ArrayList<>();
        // Starts at 1 to skip the All row, which is not a token to send.
        for (int i = 1; i < tokenLists.size(); i++) {
            TokenList token = tokenLists.get(i);
            // After trimming, a count must contain a digit other than zero: "3" and "03" pass,
            // while "", "  " and "00" are rejected.
            if (token.on && !token.textCount.trim().isEmpty() && !token.textCount.trim().matches("0+")) {
                chosen.add(token);
            }
        }
        if (chosen.size() == 0) {
            showToast("Select at least one coupon");
            return;
        }
        ConformationValue values = new ConformationValue();
        values.conformationValue = chosen;
        Intent intent = new Intent(this, CouponConformationFinal.class);
        // CouponConformationFinal receives the chosen tokens as JSON under conformation and the
        // customer's mobile under User_mobile.
        intent.putExtra("conformation", new Gson().toJson(values));
        intent.putExtra("User_mobile", userInfo.Mobile);
        startActivity(intent);
    }
}
