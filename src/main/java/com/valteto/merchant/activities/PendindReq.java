/*
 * Lists the merchant's pending loyalty requests and lets them be answered one by one through
 * LoyaltyAdapter or all together. loadNextDataFromApi fetches the requests by the merchant ID from
 * DBManager and fills the shared list. It then hands that list to the adapter and updates the
 * title count, the empty view and the bulk buttons. respondToAll sends "accept" or "reject" for
 * every request under the public progress dialog and then reloads page 1. Both network methods
 * need dbManager, which onCreate sets before the first load.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.LoyaltyAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.LoyaltyItem;
import com.valteto.merchant.models.LoyaltyRoot;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.network.ApiManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pending loyalty requests of customers (loyaltyrequest), each answered in LoyaltyAdapter, or all
 * at once (loyaltyrequestBunchResponsenew). Opened from the drawer's pending-request row.
 */
public class PendindReq extends BaseActivity {

    /**
     * Shown by LoyaltyAdapter while a request is being answered.
     */
    public MaterialDialog progress;
    RecyclerView recyclerView;
    TextView title, emptyView, acceptAll, rejectAll;
    ImageView back;
    LoyaltyAdapter adapter;
    ArrayList<LoyaltyItem> list = new ArrayList<>();
    /**
     * Source of the merchant ID and email for every request here, so it must exist before any
     * network call.
     */
    DBManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendind_req);
        mapAllViews();
        dbManager = new DBManager(this);
        // Answering changes the drawer's badge.
        HomeNew.toBeRefreshed = true;
        // Built once and made non-cancelable so it cannot be dismissed while a call runs;
        // respondToAll swaps its text before each show.
        progress = new MaterialDialog.Builder(this)
                .content(R.string.loyalty_progress_accept)
                .progress(true, 0)
                .cancelable(false)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .build();

        // The adapter gets this activity so it can show progress and call loadNextDataFromApi
        // after an answer.
        adapter = new LoyaltyAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        acceptAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string goes to the server unchanged; respondToAll also uses it to
                // choose the progress text.
                respondToAll("accept");
            }
        });
        rejectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondToAll("reject");
            }
        });
        // Page 1 so the list starts from a clean state.
        loadNextDataFromApi(1);
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        recyclerView = findViewById(R.id.pending_list);
        title = findViewById(R.id.pending_title);
        emptyView = findViewById(R.id.pending_empty);
        acceptAll = findViewById(R.id.pending_accept_all);
        rejectAll = findViewById(R.id.pending_reject_all);
        back = findViewById(R.id.pending_back);
    }

    /**
     * loyaltyrequest answers with the whole list (it takes no page), so page 1 replaces what is
     * shown and a later page adds to it. LoyaltyAdapter reloads page 1 after each answer.
     */
    public void loadNextDataFromApi(final int page) {
        showDialog(this);
        new ApiManager().service.getLoyaltyRequests(dbManager.getMerchantID()).enqueue(new Callback<LoyaltyRoot>() {
            @Override
            public void onResponse(Call<LoyaltyRoot> call, Response<LoyaltyRoot> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // For example, page 1 returning 3 items clears the list and leaves 3, giving
                    // "Pending Requests (3)"; any other page returning 3 would append them to what
                    // is already shown.
                    if (page == 1) {
                        list.clear();
                    }
                    // A null item list adds nothing, so page 1 then ends empty and shows the empty
                    // view.
                    if (response.body().loyaltyItems != null) {
                        list.addAll(response.body().loyaltyItems);
                    }
                    // The same list instance is passed on every load.
                    adapter.setList(list);
                    title.setText("Pending Requests (" + list.size() + ")");
                    emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    // Accept all and reject all are hidden when there is nothing to answer.
                    acceptAll.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    rejectAll.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<LoyaltyRoot> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    void respondToAll(String action) {
        // Any action other than "accept" gets the reject text.
        progress.setContent(action.equals("accept") ? R.string.loyalty_progress_accept : R.string.loyalty_progress_reject);
        progress.show();
        new ApiManager().service.acceptOrRejectBunch(dbManager.getMerchantID(), dbManager.getEmail(), action).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Dismissed before checking the result, and again in onFailure, so the dialog
                // never stays up.
                progress.dismiss();
                if (response.isSuccessful()) {
                    showToast(response.body().message);
                    // Reloading page 1 replaces the list with what the server still holds as
                    // pending.
                    loadNextDataFromApi(1);
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                progress.dismiss();
                showApiFailure();
            }
        });
    }
}
