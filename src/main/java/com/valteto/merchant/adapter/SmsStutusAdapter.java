/*
 * Lists SMS delivery reports, showing each SmsStatusModel's MessageStatus and the time part of its
 * DeliveryDate. The time is cut from the date string, and gettyM turns it from 24-hour to 12-hour
 * form; a time that fails to parse is shown as "N/A".
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.SmsStatusModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmsStutusAdapter extends RecyclerView.Adapter {

    List<SmsStatusModel> list = new ArrayList<>();
    Context context;

    public SmsStutusAdapter(Context context, List<SmsStatusModel> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms_status, parent, false);
        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolderItemNew itemHolder = (ViewHolderItemNew) holder;

        itemHolder.status.setText(list.get(position).MessageStatus);

        // DeliveryDate must be non-null and contain a space with the time after it. A value with
        // no space leaves timearr with one element, and reading index 1 throws.
        String timeStr = list.get(position).DeliveryDate;

        // The time part follows the date, separated by a space
        String[] timearr = timeStr.split(" ");

        // Example: a DeliveryDate whose part after the space is "14:05:09" shows as "02:05:09 PM".
        itemHolder.date.setText(gettyM(timearr[1]));

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolderItemNew extends RecyclerView.ViewHolder {

        /**
         * Only date and status are bound to views; the other fields stay null.
         */
        TextView mobile, date, status;
        TextView section, qunty, delete;

        public ViewHolderItemNew(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);

        }
    }

    /**
     * Parses time1 as HH:mm:ss and formats it as hh:mm:ss with an AM/PM marker in the default
     * locale; for example, "00:30:00" becomes "12:30:00 AM". A ParseException yields "N/A" instead
     * of propagating.
     */
    public static String gettyM(String time1) {


        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat outputFormatter2 = new SimpleDateFormat("hh:mm:ss a");

        String output = null;

        try {
            Date oneWayTripDate = formatter.parse(time1);
            output = outputFormatter2.format(oneWayTripDate);
        } catch (ParseException e) {
            e.printStackTrace();
            output = "N/A";
        }

        return output;
    }
}
