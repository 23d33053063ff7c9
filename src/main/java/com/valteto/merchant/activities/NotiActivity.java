/*
 * Shows the logged-in merchant's notifications, optionally narrowed to one type. getData reads the
 * merchant from the login JSON stored under USER_DATA and requests the notifications with its ID,
 * email and type. The response callback refills the shared list, keeping only entries whose type
 * equals the "notificType" extra or all of them when the extra is absent. It then tells the inner
 * NotiAdapter, which reads the same list by position. An empty result shows emptyView instead of
 * rows.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.Noti;
import com.valteto.merchant.models.NotiRoot;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The merchant's notifications (m_notification) of the type given in the "notificType" extra
 * (RedeemPoints opens it with "0").
 */
public class NotiActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView emptyView;
    ImageView back;
    /**
     * Written only by the response callback and read only by NotiAdapter, so both must run on the
     * main thread; it starts empty, so the list shows zero rows until data arrives.
     */
    List<Noti> list = new ArrayList<>();
    NotiAdapter adapter = new NotiAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti);
        // Views must be looked up before the lines below use them, or each call would hit a null
        // field.
        mapAllViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs last, after the adapter is attached, so the callback's notifyDataSetChanged reaches
        // a bound list.
        getData();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        recyclerView = findViewById(R.id.noti_list);
        emptyView = findViewById(R.id.noti_empty);
        back = findViewById(R.id.noti_back);
    }

    void getData() {
        UserLogin merchantDetails = new Gson().fromJson(App.getString(Constants.USER_DATA), UserLogin.class);
        // A null extra turns off filtering in the callback.
        final String type = getIntent().getStringExtra("notificType");
        // Both callbacks hide this dialog, so it never stays up whichever way the call ends.
        showDialog(this);
        new ApiManager().service.getNotifications(merchantDetails.details.merchantID, merchantDetails.details.email,
                merchantDetails.details.type).enqueue(new Callback<NotiRoot>() {
            @Override
            public void onResponse(Call<NotiRoot> call, Response<NotiRoot> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // Cleared only on HTTP success, so a failed reload keeps the old rows; a
                    // successful body with error set leaves the list empty and shows emptyView.
                    list.clear();
                    if (!response.body().error) {
                        for (Noti noti : response.body().notiArrayList) {
                            // With type "0", a notification of type "0" is kept and one of type
                            // "1" is dropped; with no extra every notification is kept.
                            if (type == null || noti.type.equals(type)) {
                                list.add(noti);
                            }
                        }
                    }
                    // The whole set is refreshed because the rows may be entirely replaced.
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<NotiRoot> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notifiaction_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position is valid as an index because getItemCount reports list.size().
            Noti noti = list.get(position);
            holder.title.setText(noti.name);
            holder.body.setText(noti.content);
            holder.dateTime.setText(noti.created_at);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView body, title, dateTime;

            /**
             * Child views are found once per holder and reused on every bind.
             */
            ViewHolder(View itemView) {
                super(itemView);
                body = itemView.findViewById(R.id.body);
                title = itemView.findViewById(R.id.noti_title);
                dateTime = itemView.findViewById(R.id.noti_date_time);
            }
        }
    }
}
