/*
 * Lists the merchant's past promos, reusing the active-promo layout with the title changed to
 * "Past Promos". onCreate wires the views, builds a loading dialog and calls loadData. loadData
 * requests the promos for the merchant ID stored in the local database. On success with items,
 * showData attaches a new adapter; an error body, an empty list or a network failure shows the
 * empty view instead.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.ActivePromoListitem;
import com.valteto.merchant.models.ActivePromoRes;
import com.valteto.merchant.network.ApiManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastPromo extends AppCompatActivity {
    PastPromoAdapter activeChamgnAdapter;
    TextView emptyview;
    RecyclerView rcyclervw;
    DBManager dbManager;
    public List<String> itemList = new ArrayList<>();
    ApiManager api = new ApiManager();
    /**
     * Built once in onCreate and shown for the whole request; each callback that returns dismisses
     * it.
     */
    MaterialDialog progress;
    public List<ActivePromoListitem> promoList = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actv_promo);
        TextView titleTv = findViewById(R.id.toolbar_title);
        titleTv.setText("Past Promos");
        ImageView back = findViewById(R.id.banck);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rcyclervw = findViewById(R.id.rcyclervw);
        dbManager = new DBManager(this);
        emptyview = findViewById(R.id.empty_view);
        // An indeterminate spinner (progress(true, 0)) with the given font asset for both title
        // and content.
        progress = new MaterialDialog.Builder(this)
                .content("Loading..")
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0).build();
        loadData();
    }

    private void loadData() {
        progress.show();
        // The merchant ID comes from DBManager rather than from a stored login JSON.
        api.service.getMerchantPastPromo(dbManager.getMerchantID()).enqueue(new Callback<ActivePromoRes>() {


            @Override
            public void onResponse(Call<ActivePromoRes> call, Response<ActivePromoRes> response) {
                progress.dismiss();
                if (response.isSuccessful()) {
                    // A body-level error is treated like having no promos: the empty view shows
                    // and the list is hidden.
                    if (response.body().error) {
                        emptyview.setVisibility(View.VISIBLE);
                        rcyclervw.setVisibility(View.GONE);
                    } else {
                        ActivePromoRes res = response.body();
                        // Replaces the field with the response's list rather than appending, so a
                        // repeated load shows only the latest result.
                        promoList = res.activePromoList;
                        if (promoList.size() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                            rcyclervw.setVisibility(View.GONE);
                        } else {
                            // The adapter is created only here, so it exists only after a
                            // non-empty result.
                            showData();
                            rcyclervw.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivePromoRes> call, Throwable error) {
                progress.dismiss();
                // Shows a short connection message and falls back to the empty state.
                Toast.makeText(PastPromo.this, "please check your connection.", Toast.LENGTH_SHORT).show();
                emptyview.setVisibility(View.VISIBLE);
                rcyclervw.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call builds a new adapter around the current promoList and sets the layout manager
     * again before attaching it.
     */
    private void showData() {
        activeChamgnAdapter = new PastPromoAdapter(this, promoList);
        rcyclervw.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rcyclervw.setAdapter(activeChamgnAdapter);
        activeChamgnAdapter.notifyDataSetChanged();
    }
}
