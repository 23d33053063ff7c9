/*
 * Lists the bills of one guest and sends a tapped bill either to payment or to the bill view.
 * onCreate reads the merchant from App storage and the guest from the intent, then sets up the
 * header and the adapter without loading anything. onResume calls getBills, so the list is fetched
 * when the screen is first shown and each time it is shown again. getBills replaces the contents
 * of the bills list, which the inner BillAdapter reads directly, and then refreshes the adapter.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.GMS.gms_bill.BillGmsActivity;
import com.valteto.merchant.OrderModule.PaymentActivity;
import com.valteto.merchant.R;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_bill_list.GmsBillListAPIService;
import com.valteto.merchant.models.gms_bill_list.GmsBillLists;
import com.valteto.merchant.models.gms_bill_list.Response;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Bills of one in-house guest (extra GMS_ITEM, the guest as JSON). A paid bill (status "1") opens
 * the bill view; an unpaid one opens payment with its net amount and dump id. The list reloads on
 * return.
 */
public class BillListActivity extends BaseActivity {
    RecyclerView recyclerView;
    TextView empty_view, guest;
    ImageView back;
    private UserLogin merchantDetails;
    GmSItem gmSItem = new GmSItem();
    /**
     * Shared with BillAdapter, which as an inner class reads this list directly instead of holding
     * its own.
     */
    List<Response> bills = new ArrayList<>();
    BillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_list);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        gmSItem = new Gson().fromJson(getIntent().getStringExtra("GMS_ITEM"), GmSItem.class);
        recyclerView = findViewById(R.id.recyclerView);
        empty_view = findViewById(R.id.empty_view);
        guest = findViewById(R.id.bill_list_guest);
        back = findViewById(R.id.back_btn);
        back.setOnClickListener(v -> onBackPressed());
        // The header shows the mobile alone when the guest has no name, otherwise the mobile and
        // the name separated by " | ".
        guest.setText(gmSItem.name.equals("") ? gmSItem.mobile : gmSItem.mobile + " | " + gmSItem.name);
        adapter = new BillAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No request is made here; onResume, which follows onCreate, does the first load.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBills();
    }

    /**
     * Without a data connection it shows the failure toast and returns before any dialog or
     * request, leaving the list as it was.
     */
    void getBills() {
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        showDialog(this);
        // Runs on the io scheduler and delivers on the main thread, so the callbacks below can
        // touch views; gms_id is sent as text.
        new GmsBillListAPIService().getBillListAPI(merchantDetails.details.merchantID, merchantDetails.details.email,
                String.valueOf(gmSItem.gms_id), gmSItem.user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GmsBillLists>() {
                    @Override
                    public void onSuccess(@NonNull GmsBillLists gmsBillLists) {
                        hideDialog();
                        // Cleared before adding so that a reload replaces the rows instead of
                        // appending to them; on a server-reported error the list is left empty and
                        // the empty view shows.
                        bills.clear();
                        if (gmsBillLists.getError()) {
                            showToast(gmsBillLists.getMsg());
                        } else {
                            bills.addAll(gmsBillLists.getResponse());
                        }
                        empty_view.setVisibility(bills.size() == 0 ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(bills.size() == 0 ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the list and the empty view keep the state of the last load.
                        hideDialog();
                        e.printStackTrace();
                        showApiFailure();
                    }
                });
    }

    class BillAdapter extends RecyclerView.Adapter {
        Context context;

        BillAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BillViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            BillViewHolder holder = (BillViewHolder) viewHolder;
            Response bill = bills.get(position);
            holder.billNumber.setText("Bill No: " + bill.getBill_number());
            holder.netPrice.setText(App.getCurrencyStyle(bill.getNet_bill()));
            holder.timeDate.setText(App.getDataTHformat(bill.getDate()) + " | " + App.getAMPM(bill.getTime()));
            // The paid mark shows only for status "1".
            holder.ispaid.setVisibility(bill.getStatus().equals("1") ? View.VISIBLE : View.GONE);
            holder.bill_lay.setOnClickListener(v -> {
                // Disabled for 500 ms so a double tap opens one screen.
                holder.bill_lay.setEnabled(false);
                new Handler().postDelayed(() -> holder.bill_lay.setEnabled(true), 500);
                // Status "0" goes to payment; any other status, "1" included, opens the bill view.
                if (bill.getStatus().equals("0")) {
                    String netBill;
                    try {
                        // Rounds to a whole amount as text, e.g. "1234.5" becomes "1235" and
                        // "1234.4" becomes "1234"; an amount that is missing or cannot be parsed
                        // stops here with a toast and opens nothing.
                        netBill = String.valueOf(Math.round(Double.parseDouble(bill.getNet_bill())));
                    } catch (Exception e) {
                        showToast("Bill amount not available");
                        return;
                    }
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("Net_bill", netBill);
                    intent.putExtra("dumpId", bill.getPos_billing_dump_id());
                    // The guest JSON this screen received is passed on as it came.
                    intent.putExtra("GMS_ITEM", getIntent().getStringExtra("GMS_ITEM"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BillGmsActivity.class);
                    intent.putExtra("decision", 1);
                    // The whole bill goes as JSON under "payMode", together with a decision of 1.
                    intent.putExtra("payMode", new Gson().toJson(bill));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return bills.size();
        }

        class BillViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout bill_lay;
            TextView billNumber, netPrice, timeDate;
            ImageView ispaid;

            BillViewHolder(@NonNull View v) {
                super(v);
                bill_lay = v.findViewById(R.id.bill_lay);
                billNumber = v.findViewById(R.id.listShowBillNumber);
                netPrice = v.findViewById(R.id.billListNetPrice);
                timeDate = v.findViewById(R.id.billListTimeDate);
                ispaid = v.findViewById(R.id.ispaid);
            }
        }
    }
}
