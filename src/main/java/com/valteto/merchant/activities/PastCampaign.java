/*
 * Shows the merchant's past campaigns in a RecyclerView, with an empty-state view when there are
 * none. onCreate reads the stored merchant login, starts the network request, then attaches an
 * adapter bound to itemList. The callback fills that same list and notifies the adapter. A
 * progress dialog is shown while the request runs.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.PastChamgnAdapter;
import com.valteto.merchant.models.CampaignMainMOdel;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists past campaigns for the logged-in merchant, whose data is read from the stored
 * "user_data_valteto" JSON.
 */
public class PastCampaign extends BaseActivity {
    public RecyclerView rcyclervw;
    /**
     * The adapter receives this same list instance, so addAll in the callback plus
     * notifyDataSetChanged is what updates the rows.
     */
    public List<CampaignName> itemList = new ArrayList<>();
    public UserLogin merchantDetails;
    PastChamgnAdapter pastChamgnAdapter;
    TextView empty_view;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_cham);
        ImageView back = findViewById(R.id.banck);
        empty_view= findViewById(R.id.empty_view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rcyclervw = findViewById(R.id.rcyclervw);
        // Must be decoded before getData, which reads merchantID, email and type from its details.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // Called before the adapter exists. enqueue is asynchronous and its callback runs later on
        // the main thread, after onCreate has assigned pastChamgnAdapter.
        getData();
        pastChamgnAdapter = new PastChamgnAdapter(this, itemList, "default","");
        rcyclervw.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rcyclervw.setAdapter(pastChamgnAdapter);
    }

    private void getData() {
        showDialog(this);
        ApiManager api = new ApiManager();
        // The request is keyed by the merchant's ID, email and account type.
        api.service.getPastCamList(merchantDetails.details.merchantID,merchantDetails.details.email,merchantDetails.details.type).enqueue(new Callback<CampaignMainMOdel>() {
            @Override
            public void onResponse(Call<CampaignMainMOdel> call, Response<CampaignMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // An HTTP success can still carry an error flag in the body; that case shows
                    // the error message and leaves the list unchanged.
                    if (response.body().error) {
                        showMyError();
                    } else {
                        itemList.addAll(response.body().campaign_list);
                        // Toggles between the empty view and the list based on the total item
                        // count after the append.
                        if(itemList.size() != 0){
                            empty_view.setVisibility(View.GONE);
                            rcyclervw.setVisibility(View.VISIBLE);
                        }else {
                            empty_view.setVisibility(View.VISIBLE);
                            rcyclervw.setVisibility(View.GONE);
                        }
                        pastChamgnAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Non-2xx responses show the same error as a body-level error.
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<CampaignMainMOdel> call, Throwable error) {
                // A network or parsing failure shows the API failure message. The dialog is
                // dismissed the same way as on a response.
                showApiFailure();
                hideDialog();

            }
        });
    }
}
