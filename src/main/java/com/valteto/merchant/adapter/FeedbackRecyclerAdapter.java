/*
 * Shows customer feedback rows with name, rating, date and time, email and mobile, plus buttons to
 * call the customer or open a WhatsApp chat. onBindViewHolder parses each FeedbackDataModel,
 * colours the rating by the whole-number band it falls in, and wires the two buttons. The call
 * button first goes through isPermissionGranted, which may request CALL_PHONE instead of calling.
 * It then goes through callAction, which dials only if the permission is held.
 */
package com.valteto.merchant.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.FeedbackDataModel;
import com.valteto.merchant.utilities.App;

import java.util.List;

public class FeedbackRecyclerAdapter extends RecyclerView.Adapter<FeedbackRecyclerAdapter.MyViewHolder> {

    List<FeedbackDataModel> feedbackDataModels;

    Context context;

    /**
     * The context is cast to Activity when permission is requested, so it must be an Activity.
     */
    public FeedbackRecyclerAdapter(List<FeedbackDataModel> feedbackDataModels, Context context) {
        this.feedbackDataModels = feedbackDataModels;

        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView name, rating, dateTime, mob_lay;
        TextView email;
        ImageView call,wapp;



        public MyViewHolder(View view) {
            super(view);

            name =view.findViewById(R.id.name);
            mob_lay =view.findViewById(R.id.mob_lay);
            rating =view.findViewById(R.id.feedback_rating);
            dateTime =view.findViewById(R.id.time);
            wapp =view.findViewById(R.id.wapp);
            call =view.findViewById(R.id.call);
            email =view.findViewById(R.id.email);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup  parent, int viewType) {
        Context context      = parent.getContext();
        LayoutInflater
                inflater         = LayoutInflater.from( context );
        boolean
                 shouldAttachToParentImmediately = false;

        View
                v = inflater.inflate( R.layout.feedback_item_layout, parent, shouldAttachToParentImmediately );
        return new MyViewHolder( v );

    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses one
     * position's holder for another position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {

        // rating must parse as a float, or the bind throws NumberFormatException.
        float rating =Float.parseFloat (feedbackDataModels.get(i).rating) ;
                String email =feedbackDataModels.get(i).email;

                        String mydate=feedbackDataModels.get(i).date_time;
                        // date_time must hold a date and a time separated by a space; a value with
                        // no space throws ArrayIndexOutOfBoundsException. The first part goes to
                        // App.getDataTHformat and the second to App.getAMPM.
                        String dateTimeAr[]=mydate.split(" ");
        String   date = App.getDataTHformat(dateTimeAr[0]) ;
        String   time =App.getAMPM(dateTimeAr[1]) ;

        holder.name.setText(feedbackDataModels.get(i ).user_name );
        holder.rating.setText(String.valueOf(rating));
        holder.dateTime.setText (date + " | "+time );

        // Bands are half-open, e.g. 3.5 falls in [3, 4) and 4.0 in the top band. A negative rating
        // matches no band and gets no background colour.
        if(0 <= rating && rating < 1 ){
            holder.rating.setBackgroundColor(Color.parseColor("#AF252B"));
        }else if(1 <= rating && rating < 2 ){
            holder.rating.setBackgroundColor(Color.parseColor("#D2742E"));
        }else if(2 <= rating && rating < 3 ){
            holder.rating.setBackgroundColor(Color.parseColor("#DEBC37"));
        }else if(3 <= rating && rating < 4 ){
            holder.rating.setBackgroundColor(Color.parseColor("#93C04F"));
        }else if(4 <= rating ){
            holder.rating.setBackgroundColor(Color.parseColor("#4E8347"));
        }

        holder.email.setText(email);
        holder.mob_lay.setText(feedbackDataModels.get(i).mobile);

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, the permission dialog is requested and nothing
                // is dialled, so the user must tap again after granting.
                if(isPermissionGranted())
                callAction("+"+feedbackDataModels.get(i).country_code+feedbackDataModels.get(i ).mobile);
            }
        });
        holder.wapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Opens the send link with a literal prefix before the row's mobile number and
                    // an empty text parameter. Any exception, such as no app handling the link, is
                    // swallowed, so the tap then does nothing.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + "+" + "91" + feedbackDataModels.get(i  ).mobile + "&text=" + "");

                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));


                }catch (Exception e){



                }




            }
        });

    }
    public void callAction(String number)
    {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        // startActivity with ACTION_CALL throws SecurityException without CALL_PHONE, so the
        // permission is checked again here and the method returns silently when it is missing.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(callIntent);
    }

    @Override
    public int getItemCount() {
        return feedbackDataModels.size();
    }
    public  boolean isPermissionGranted() {
        // Runtime permissions apply only from API 23; below that, the install-time grant is
        // enough.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG","Permission is granted");
                return true;
            } else {
                Log.v("TAG","Permission is re1voked");
                // The hosting activity's result callback receives request code 1.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG","Permission is granted");
            return true;
        }
    }
}
