/*
 * Lists users, each with a mobile number, score and billing total, from the static
 * CesList.itemsFinal list, which must be filled before this screen starts. The toolbar shows the
 * "account" extra. onCreate posts a task that copies each entry into items one at a time,
 * notifying the adapter after each insert. CesAdapter binds rows from items with alternating
 * backgrounds. Tapping a mobile number opens HomeNew2 for that user.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CESTotalUsers;

import java.util.ArrayList;
import java.util.List;

public class CesList extends BaseActivity {
    RecyclerView recyclerView;
    List<CESTotalUsers> items = new ArrayList<>();
    /**
     * Static, so it is shared across instances; it is only read here, inside the task posted from
     * onCreate.
     */
    public static List<CESTotalUsers> itemsFinal;

    CesAdapter adapter;
    /**
     * Parsed from the "value" extra; a missing or non-numeric extra makes Integer.parseInt throw
     * in onCreate.
     */
    int noFrow = 0;
    TextView toolbarTitle;
    String dataFetched, accountFetched;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ces_list);
        mapAllViews();
        recyclerView = findViewById(R.id.recyclerView);
        toolbarTitle = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.banck);


        noFrow = Integer.parseInt(getIntent().getStringExtra("value"));
        dataFetched = getIntent().getStringExtra("users_data");
        accountFetched = getIntent().getStringExtra("account");
        toolbarTitle.setText(accountFetched);
        adapter = new CesAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The outer post runs after onCreate returns and the inner one waits about 1 ms more, so
        // rows are filled in once the list is attached. Each row is appended at the tail and
        // announced with notifyItemInserted(size - 1). A null itemsFinal throws inside the loop,
        // the catch ignores it, and the list stays empty.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            for (CESTotalUsers feedbackModel : itemsFinal) {
                                items.add(items.size(), feedbackModel);
                                adapter.notifyItemInserted(items.size() - 1);
                            }
                        } catch (Exception e) {

                        }

                    }
                }, 1);
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });


    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
    }

    /**
     * Has no list of its own; every bind and count reads the activity's items field.
     */
    private class CesAdapter extends RecyclerView.Adapter{
        Context context;

        public CesAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ces_list, parent, false);
            return new CesAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_mobile.setText(items.get(pos).mobile);
            viewHolder.tv_score.setText(items.get(pos).total_score);
            viewHolder.tv_bill.setText(items.get(pos).total_billing);


           
            // The listener keeps the position from bind time, so a tap opens HomeNew2 with that
            // row's country code and mobile number.
            viewHolder.tv_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HomeNew2.class);
                    intent.putExtra("country", items.get(pos).country_code);
                    intent.putExtra("mobNo", items.get(pos).mobile);
                    startActivity(intent);
                }
            });
            // Odd positions get report_color1 and even ones white, so adjacent rows alternate.
            if (pos % 2 == 1) {
                viewHolder.mainView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_color1));
            }
            else
            {
                viewHolder.mainView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Only the three text views and mainView are looked up; the other fields are never
         * assigned here.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_mobile, tv_score, tv_bill;
            LinearLayout mainView;

            View view01;
            ImageView verify;
            TextView usrLFt, userComment;
            ImageView go;


            public ViewHolder(View itemView) {
                super(itemView);



                tv_score = itemView.findViewById(R.id.tv_score);
                tv_mobile = itemView.findViewById(R.id.tv_mobile);
                tv_bill = itemView.findViewById(R.id.tv_bill_amt);
                mainView = itemView.findViewById(R.id.mainView);

            }
        }
    }
}
