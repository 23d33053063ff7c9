/*
 * Lists pending loyalty requests for the PendindReq activity; each row shows the requester's photo
 * and name with accept and decline buttons. Either button calls respondToLoyaltyRequest. That
 * method shows the activity's progress dialog and posts the decision through ApiManager's Retrofit
 * service. On a successful reply it shows the server's message and reloads the first page through
 * the activity. The adapter needs the activity to provide progress and loadNextDataFromApi.
 */
package com.valteto.merchant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.PendindReq;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.LoyaltyItem;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.network.ApiManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoyaltyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    PendindReq activity;
    /**
     * Public so the activity can read the list directly; setList replaces it and redraws.
     */
    public ArrayList<LoyaltyItem> mList = new ArrayList<>();
    DBManager dbManager;
    ApiManager api;

    public LoyaltyAdapter(PendindReq activity) {
        this.activity = activity;
        dbManager = new DBManager(activity);
        api = new ApiManager();
    }

    public void setList(ArrayList<LoyaltyItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loyalty_item, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LoyaltyItem temp = mList.get(position);
        ViewHolderItem holderItem = (ViewHolderItem) holder;
        // userDetailsLoyalty.image is a relative path appended to the portal host.
        Glide.with(activity).load("https://www.merchant-portal.example/" + temp.userDetailsLoyalty.image).crossFade().
                centerCrop().dontAnimate().into(holderItem.ivLogo);

        holderItem.mTitle.setText(temp.userDetailsLoyalty.name);


        // Each bind sets new listeners, so a recycled row acts on the request it currently shows;
        // the merchant email is read from DBManager at click time.
        holderItem.bAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondToLoyaltyRequest(temp.id, temp.merchant_id, dbManager.getEmail(), temp.user_id, "accept");
            }
        });
        holderItem.bDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondToLoyaltyRequest(temp.id, temp.merchant_id, dbManager.getEmail(), temp.user_id, "reject");
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView tvDesc;
        RoundedImageView ivLogo;
        View bAccept, bDecline;

        public ViewHolderItem(View view) {
            super(view);
            mTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            ivLogo = view.findViewById(R.id.ivLogo);
            bAccept = view.findViewById(R.id.bAccept);
            bDecline = view.findViewById(R.id.bDecline);
        }
    }

    /**
     * status is sent as given ("accept" or "reject"); only the progress text depends on it, and
     * any value other than "accept" gets the reject message.
     */
    private void respondToLoyaltyRequest(String id, String merchant_id, String email, String user_id, String status) {
        int msg = status.equalsIgnoreCase("accept") ? R.string.loyalty_progress_accept : R.string.loyalty_progress_reject;
        activity.progress.setContent(msg);
        activity.progress.show();
        // enqueue runs the call asynchronously and Retrofit delivers its callbacks on the Android
        // main thread, so the dialog and Toast calls there can touch the UI directly.
        Call<ResponseModel> responseCall = api.service.respondToLoyaltyRequest(id, merchant_id, email, user_id, status);
        responseCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // dismiss on every response so an HTTP error does not leave the progress dialog open
                activity.progress.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(activity, response.body().message, Toast.LENGTH_SHORT).show();
                    // Reloads from page 1 so the answered request drops out of the pending list.
                    activity.loadNextDataFromApi(1);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Network and conversion failures arrive here; the dialog is closed and a general
                // network error is shown.
                activity.progress.dismiss();
                Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }

}
