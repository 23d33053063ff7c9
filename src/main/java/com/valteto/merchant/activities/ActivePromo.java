/*
 * Shows the merchant's active promotions in a list. onCreate wires the back button, creates the
 * DBManager and the progress dialog, then calls loadData. loadData reads the merchant ID, shows
 * the progress dialog and sends an asynchronous Retrofit request. The response either fills the
 * list through showData or reveals the empty view. An HTTP error only shows a toast, while a
 * network failure reveals the empty view.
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

public class ActivePromo extends AppCompatActivity {

    public List<String> itemList = new ArrayList<>();
    ActivePromoAdapter activeChamgnAdapter;
    DBManager dbManager;
    ApiManager api = new ApiManager();
    MaterialDialog progress;
    RecyclerView rcyclervw;
    /**
     * Replaced by the response's list on success; showData hands this same reference to the
     * adapter.
     */
    public List<ActivePromoListitem> promoList = new ArrayList<>();
    TextView emptyview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actv_promo);
        ImageView back = findViewById(R.id.banck);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rcyclervw = findViewById(R.id.rcyclervw);
        dbManager = new DBManager(this);
        // Built before loadData runs, because loadData shows this dialog straight away.
        progress = new MaterialDialog.Builder(this).content("Loading..").typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").progress(true, 0).build();

        emptyview = findViewById(R.id.empty_view);
        // Called last, because it needs dbManager, progress and both views to be set.
        loadData();
    }
    private void loadData() {
        progress.show();
        String mcId = dbManager.getMerchantID();

        // Retrofit delivers these callbacks on the Android main thread, so they can update views
        // directly.
        api.service.getMerchantActivePromo(mcId).enqueue(new Callback<ActivePromoRes>() {
            @Override
            public void onResponse(Call<ActivePromoRes> call, Response<ActivePromoRes> response) {

                progress.dismiss();
                if (response.isSuccessful()) {
                    // A body whose error flag is true is treated like an empty result.
                    if (response.body().error) {
                        emptyview.setVisibility(View.VISIBLE);
                        rcyclervw.setVisibility(View.GONE);
                    } else {
                        ActivePromoRes r = response.body();
                        promoList = r.activePromoList;
                        // An empty list shows the empty view instead of an adapter with zero rows.
                        if (promoList.size() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                            rcyclervw.setVisibility(View.GONE);
                        } else {
                            showData();
                            rcyclervw.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    // For a non-2xx status only a toast with the HTTP message appears, and the
                    // list and empty view keep their previous visibility.
                    Toast.makeText(ActivePromo.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ActivePromoRes> call, Throwable t) {
                // A transport failure, such as no connection, leaves the empty view showing and
                // closes the progress dialog.
                emptyview.setVisibility(View.VISIBLE);
                rcyclervw.setVisibility(View.GONE);
                progress.dismiss();
            }
        });


    }

    private void showData() {
        // Each successful load builds a new adapter over the latest promoList instead of updating
        // an old one.
        activeChamgnAdapter = new ActivePromoAdapter(ActivePromo.this, promoList);
        rcyclervw.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rcyclervw.setAdapter(activeChamgnAdapter);
        activeChamgnAdapter.notifyDataSetChanged();
    }
}
