/*
 * Shows the merchant's notifications as a vertical list. onCreate restores the stored login from a
 * JSON preference, binds the views, attaches an adapter over the shared list field, then getData
 * asks the server for notifications using the merchant's ID, email and type. A successful reply
 * appends its items to that same list and tells the adapter to redraw, while a reply flagged as an
 * error shows its message in a toast. mapAllViews must run before the adapter and the back
 * listener are set up, because it assigns the views they use.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.NotificationMainAdapter;
import com.valteto.merchant.models.NotificationDataModel;
import com.valteto.merchant.models.NotificationResponse;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {
    RecyclerView recyclerView;
    NotificationMainAdapter adapter;
    ImageView back;
    TextView noti;


    /**
     * The adapter is built over this same list object, so items appended here appear after
     * notifyDataSetChanged without creating a new adapter.
     */
    public List<NotificationDataModel> list = new ArrayList<>();

    UserLogin merchantDetails = new UserLogin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Gson gson = new Gson();
        // getData reads merchantDetails.details, so this must be filled before getData is called
        // at the end of onCreate.
        merchantDetails = gson.fromJson(App.getString("user_data_valteto"), UserLogin.class);

        mapAllViews();

        adapter = new NotificationMainAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getData();
    }

    public void getData() {

        new ApiManager().service.getNotificationsData(merchantDetails.details.merchantID,merchantDetails.details.email,merchantDetails.details.type).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {


                // A reply without a body, for example on an HTTP error status, ends handling with
                // no message to the user.
                if(response.body() == null) return;
                if(response.body().error)
                {
                    Toast.makeText(NotificationActivity.this,response.body().message,Toast.LENGTH_LONG).show();
                }
                else {


                    // Items are appended to whatever the list already holds, not swapped in, so
                    // each call to getData adds its results after the earlier ones.
                    list.addAll(response.body().dataModelList);
                    adapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {

            }
        });

    }


    @Override
    public void mapAllViews() {
        super.mapAllViews();

        recyclerView = findViewById(R.id.recyclerView);
        back = findViewById(R.id.banck);



    }
}
