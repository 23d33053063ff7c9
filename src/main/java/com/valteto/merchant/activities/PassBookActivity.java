/*
 * Shows the passbook of the customer passed in under "profileDetails" as a striped table, fetched
 * once when the activity is created. The adapter reads the activity's list field directly, so a
 * load fills that list in place and notifies the adapter. An error body shows the server's message
 * in the empty view. A non-success HTTP status or a failed request closes the screen.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.PassBookMainMOdel;
import com.valteto.merchant.models.PassbookIntemModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PassBookActivity extends BaseActivity {
    RecyclerView recyclerView;
    TableViewAdpater adpater;
    TextView emptyView;
    ImageView back_btn;
    /**
     * Shared with TableViewAdpater, which has no list of its own. Results must be added to this
     * object rather than assigned as a new list, or the adapter would go on showing the old one.
     */
    List<PassbookIntemModel> list=new ArrayList<>();
    UserLogin merchantDetails;
    CheckUserRes allData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_passbook);
         recyclerView=findViewById(R.id.recyclerView);
         // The adapter is attached while the list is still empty, so it shows no rows until
         // getData notifies it.
         adpater=new TableViewAdpater(this);
         emptyView=findViewById(R.id.empty_view);
         back_btn=findViewById(R.id.back_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        merchantDetails= new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        allData = new Gson().fromJson(getIntent().getStringExtra("profileDetails"), CheckUserRes.class);

        back_btn.setOnClickListener(view -> onBackPressed());

        getData();
    }

    private void getData() {
        showDialog(this);
        ApiManager apiManager = new ApiManager();
        // Keyed by the merchant id from the stored login and the customer id from the intent
        // extra; both objects must be present.
        Call<PassBookMainMOdel> call = apiManager.service.getPassBookDAta(merchantDetails.details.merchantID,allData.userinfo.id);
        call.enqueue(new Callback<PassBookMainMOdel>() {
            @Override
            public void onResponse(Call<PassBookMainMOdel> call, Response<PassBookMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // An error body is shown as text in place of the table, using the server's
                    // message.
                    if (response.body().error) {
                        emptyView.setText(response.body().message);
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    } else {

                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Clearing before adding replaces earlier rows instead of appending to
                        // them.
                        list.clear();
                        list.addAll(response.body().data.passbookdata);
                        adpater.notifyDataSetChanged();

                    }
                } else {
                    showMyError();
                    // A non-success HTTP status shows an error and then leaves the screen, so no
                    // empty table is left behind.
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<PassBookMainMOdel> call, Throwable t) {
                hideDialog();
                // A transport failure also closes the screen, before showing the failure message.
                onBackPressed();
                showApiFailure();
            }
        });
    }

    private class TableViewAdpater extends RecyclerView.Adapter {
        Context context;

        public TableViewAdpater(Context context) {
            this.context=context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_passbook, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

            ViewHolderItemNew holder = (ViewHolderItemNew) holder1;
            PassbookIntemModel model=list.get(position);
            // Rows alternate white and header_background: position 0 is white, 1 is
            // header_background, 2 is white again.
            if (position % 2 == 0)
                holder.mainView.setBackgroundColor(context.getResources().getColor(R.color.white));
            else
                holder.mainView.setBackgroundColor(context.getResources().getColor(R.color.header_background));


            // Date and time are formatted separately by App helpers and joined with " | ".
            holder.tv_date.setText(App.getDataTHformat(model.date)+" | "+App.getAMPM(model.time));
            holder.tv_type.setText(model.type);
            holder.tv_bill_no.setText(model.bill_num);
            // Bill amount and credit pass through the same currency formatter; validity uses only
            // the date formatter.
            holder.tv_bill_amt.setText(App.getCurrencyStyle(model.bill_amt));
            holder.tv_coin.setText(App.getCurrencyStyle(model.credit));
            holder.tv_validity.setText(App.getDataTHformat(model.validity));
            holder.tv_comment.setText(model.comment);
            holder.tv_account.setText(model.m_account);
        }

        @Override
        public int getItemCount() {
            // Size of the shared activity list, so it is 0 until the first successful load.
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            LinearLayout mLay,rootView,table_box,totView,mainView;
            TextView tv_date,tv_type,tv_bill_no,tv_bill_amt,tv_coin,tv_validity,tv_comment,tv_account;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                mainView=itemView.findViewById(R.id.main);
                tv_date=itemView.findViewById(R.id.tv_date);
                tv_type=itemView.findViewById(R.id.tv_type);
                tv_bill_no=itemView.findViewById(R.id.tv_bill_no);
                tv_bill_amt=itemView.findViewById(R.id.tv_bill_amt);
                tv_coin=itemView.findViewById(R.id.tv_coin);
                tv_validity=itemView.findViewById(R.id.tv_validity);
                tv_comment=itemView.findViewById(R.id.tv_comment);
                tv_account=itemView.findViewById(R.id.tv_account);
            }
        }
    }
}
