/*
 * Shows one row per matching customer, with name and phone number, and asks for more pages as the
 * list scrolls. The adapter keeps the list it was given and appends to it, so the caller's list
 * grows with each page added by addItems. Binding the last row asks pagenationCallback for the
 * next page while currentPage stays within totalNumberOfPages. addItems then inserts the new rows
 * and reports the new count. Each row offers four actions built from country code and mobile: open
 * HomeNew2, place a call through CallPermissionListener, open WhatsApp and compose an SMS.
 */
package com.valteto.merchant.activities.Insight;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.Insight.Interfaces.CallPermissionListener;
import com.valteto.merchant.activities.Insight.Interfaces.PagenationCallback;
import com.valteto.merchant.activities.Insight.Models.multi_insight.Response;
import com.valteto.merchant.utilities.WhatsAppOpener;

import java.util.ArrayList;
import java.util.List;

public class ComboInsightAdapter extends RecyclerView.Adapter {
    List<Response> itemsList = new ArrayList<>();
    BaseActivity context;
    private boolean isShowPer = false;
    private Double totVal1 = 0.0;
    private int totalNumberOfPages = 1;
    private int currentPage = 1;
    /**
     * List size at which the last next-page request was made; the starting value of -1 lets the
     * first bind of the last row send a request.
     */
    private int requestedAtSize = -1;
    private CallPermissionListener callPermissionListener;
    private PagenationCallback pagenationCallback;
    /**
     * Shared by all rows, so one tap on any number blocks taps on every row for 1200 ms.
     */
    boolean isClicked=false;

    /**
     * totalNumberOfPages caps the page numbers requested; currentPage starts at 1, so the first
     * request is for page 2.
     */
    public ComboInsightAdapter(BaseActivity context, List<Response> itemList, CallPermissionListener callPermissionListener, PagenationCallback pagenationCallback, int totalNumberOfPages) {
        this.context = context;
        this.itemsList = itemList;
        this.callPermissionListener = callPermissionListener;
        this.pagenationCallback = pagenationCallback;
        this.totalNumberOfPages = totalNumberOfPages;
    }

    /**
     * Appends a page of rows. For example, with 100 rows and 100 new ones, positions 100 to 199
     * are inserted and a count of 200 is reported.
     */
    public void addItems(List<Response> list){
        Log.d("Hhbhfsfhhfs",list.size()+"");
        int initPos = itemsList.size();
        itemsList.addAll(list);
        pagenationCallback.countOfItems(itemsList.size());
        notifyItemRangeInserted(initPos,list.size());
        Log.d("Hhbhfsfhhfs",itemsList.size()+"");
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderItemNew(LayoutInflater.from(parent.getContext()).inflate(R.layout.combo_insight_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reaching the last item requests the next page, if any remain
        if (position == itemsList.size()-1 && requestedAtSize != itemsList.size()){
            // currentPage advances once per list size, even past the final page.
            // Rebinding the last row before the next page arrives does not move the counter.
            requestedAtSize = itemsList.size();
            currentPage++;
            if (totalNumberOfPages >= currentPage)
            {
                Log.d("Hhbhfsfhhfs",currentPage+"");
                pagenationCallback.onPagenateItems(currentPage);
            }
        }
        final ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
        final Response model = itemsList.get(position);

        vhin.name.setText(model.getName());
        vhin.mobile.setTextColor(context.getResources().getColor(R.color.linkClor));
      // Shown as "+", country code, "-", mobile; for example, country code 1 and mobile 5550100
      // give "+1-5550100".
      vhin.mobile.setText("+"+itemsList.get(position).getCountry_code()+"-"+itemsList.get(position).getMobile());
        vhin.mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeNew2 with the mobile and country code of the row at the bound
                // position, read at the time of the tap.
                if (!isClicked) {
                    isClicked=true;
                    Intent i = new Intent(context, HomeNew2.class);
                    i.putExtra("mobNo", itemsList.get(position).getMobile());
                    i.putExtra("country", itemsList.get(position).getCountry_code());
                    context.startActivity(i);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked=false;
                        }
                    },1200);
                }
            }
        });
        vhin.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes country code and mobile joined with no "+" or separator, for example
                // "15550100"; permission handling and dialing are left to the listener.
                callPermissionListener.requestCallPermission(model.getCountry_code() + model.getMobile());
            }
        });

        vhin.wapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WhatsApp link puts a "+" before the joined number and leaves the message
                // text empty.
                WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + model.getCountry_code() + model.getMobile() + "&text=", "", context);
            }
        });
        vhin.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with an "sms:" URI and a "+" prefix lets the system pick the
                // messaging app for the draft.
                smsIntent.setData(Uri.parse("sms:" + "+" + model.getCountry_code() + model.getMobile()));
                context.startActivity(smsIntent);
            }
        });


    }

    /**
     * Returns "-" when val is null or not a number, because any exception here is swallowed.
     */
    public String getPercentage(String val) {
        String percentage = "-";
        try {
            percentage = Math.round((Float.parseFloat(val) * 100) / totVal1) + "%";
        } catch (Exception e) {

        }
        return percentage;
    }


    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Holds the views of one row, looked up once when the row layout is inflated.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView mobile, name, date;
        LinearLayout call, msg, wapp, mainlay;

        public ViewHolderItemNew(View view) {
            super(view);
            mobile = view.findViewById(R.id.insight_mobile);
            name = view.findViewById(R.id.insight_name);
            date = view.findViewById(R.id.date);
            call = view.findViewById(R.id.call);
            msg = view.findViewById(R.id.msg);
            wapp = view.findViewById(R.id.wapp);
            mainlay = view.findViewById(R.id.mainlay);
        }
    }


}
