/*
 * Shows one promotion's details. It decodes the promotion from the "cName" JSON extra into
 * ActivePromoListitem and fills the text views. Numeric strings are formatted inside try blocks,
 * so a bad value leaves its view unchanged instead of crashing. Empty limits become "Unlimited" or
 * "N/A" depending on their unlimited flags. It then builds two dialogs, one listing sub-account
 * emails and one showing the terms, which the sub-account count and the terms label open. The
 * email strings must be collected into items before prepareEmailpopup runs, because that method
 * reads items.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.models.ActivePromoListitem;
import com.valteto.merchant.models.EmailListitemSub;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivePromoDetails extends AppCompatActivity {

    TextView promoName;
    ActivePromoListitem promoListitem;
    /**
     * Both dialogs created in onCreate are replaced by prepareEmailpopup and prepareTnCpopup; the
     * click handlers show whichever instance the field holds when tapped.
     */
    Dialog subaccdilog, tncdialog;
    LinearLayout layout;
    TextView subaccClick;
    TextView use_limit, totRedeemLimit, revenue, camp_name, codeRedm, parti;
    TextView blockH, tnC, validity, valid_days, valid_tym;
    /**
     * Holds just the email strings from sub_account; the popup adapter displays this list.
     */
    List<String> items = new ArrayList<>();
    public List<EmailListitemSub> emailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actv_promo_details);
        subaccClick = findViewById(R.id.subacc_no);
        subaccdilog = new Dialog(this);
        layout = findViewById(R.id.lay);
        camp_name = findViewById(R.id.camp_name);
        codeRedm = findViewById(R.id.codeRedm);
        parti = findViewById(R.id.part);
        String cName = getIntent().getStringExtra("cName");
        promoListitem = new Gson().fromJson(cName, ActivePromoListitem.class);
        tnC = findViewById(R.id.tnc);
        tncdialog = new Dialog(this);
        revenue = findViewById(R.id.rev);
        promoName = findViewById(R.id.promo_code);
        use_limit = findViewById(R.id.use_limit);
        totRedeemLimit = findViewById(R.id.limit);
        validity = findViewById(R.id.validity);
        valid_days = findViewById(R.id.valid_days);
        valid_tym = findViewById(R.id.valid_time);
        blockH = findViewById(R.id.block_h);
        // Read after decoding; its size becomes the sub-account count label.
        emailList = promoListitem.sub_account;

        camp_name.setText(promoListitem.promo_name);

        // Copies each email in order; for example, three sub-accounts give three items and the
        // label shows "3".
        for (int i = 0; i < emailList.size(); i++) {
            items.add(emailList.get(i).email);
        }
        subaccClick.setText(String.valueOf(emailList.size()));

        try {
            // Any formatting exception is swallowed, leaving the view with its layout text.
            codeRedm.setText(App.getFormattedString(promoListitem.actual_redeem_counter));
        } catch (Exception e) {

        }

        try {
            // unique_member_count is a string, so it is parsed as an int and grouped with the
            // en-IN number format; an empty or non-numeric value throws, is caught, and the view
            // is left unset.
            parti.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(promoListitem.unique_member_count)));
        } catch (Exception es) {

        }

        promoName.setText(promoListitem.promo_code);
        // Shown raw first; the check below overwrites it when the value is empty.
        use_limit.setText(promoListitem.redeem_limit_per_user);
        try {
            revenue.setText(App.getFormattedString(promoListitem.revenue));
        } catch (Exception e) {

        }
        try {
            // An empty limit fails parseInt and is caught here, and the empty-value check just
            // below then fills the label.
            totRedeemLimit.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(promoListitem.total_redeem_limit)));
        } catch (Exception e) {
        }

        // Runs after the format attempt so it overrides it. For example, an empty
        // total_redeem_limit with total_unlimited 1 shows "Unlimited", and with any other flag
        // value shows "N/A".
        if (promoListitem.total_redeem_limit.equals("")) {
            if (promoListitem.total_unlimited == 1) {
                totRedeemLimit.setText("Unlimited");
            } else {
                totRedeemLimit.setText("N/A");
            }
        }
        // The per-user limit follows the same rule, using user_unlimited.
        if (promoListitem.redeem_limit_per_user.equals("")) {
            if (promoListitem.user_unlimited == 1) {
                use_limit.setText("Unlimited");
            } else {
                use_limit.setText("N/A");
            }
        }

        valid_days.setText(promoListitem.valid_days);
        valid_tym.setText(promoListitem.valid_timing);
        // If either date fails to format, the exception is logged and validity keeps its layout
        // text.
        try {
            String frmdate = App.getDataTHformat(promoListitem.start_date);
            String todate = App.getDataTHformat(promoListitem.end_date);
            validity.setText(frmdate + " to " + todate);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Must come after items is filled, because the email popup's adapter and the label's
        // enabled state depend on it.
        prepareEmailpopup();
        prepareTnCpopup();

        ImageView back = findViewById(R.id.banck);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        subaccClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there are no emails, prepareEmailpopup has disabled this label, so the
                // dialog cannot be opened.
                subaccdilog.show();
            }
        });

        tnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tncstr = promoListitem.terms;
                // Trimming means terms made only of whitespace count as missing and only produce a
                // toast.
                if (tncstr.trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Terms & conditions not available", Toast.LENGTH_LONG).show();
                } else {

                    tncdialog.show();
                }
            }
        });

    }

    /**
     * Builds the terms dialog with no title, showing the promotion's terms text.
     */
    private void prepareTnCpopup() {

        tncdialog = new Dialog(this);
        tncdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tncdialog.setContentView(R.layout.pop_up_tnc);

        // With setCancelable(false) the back key cannot close the dialog, so only its back button
        // dismisses it.
        tncdialog.setCancelable(false);
        TextView tnc = tncdialog.findViewById(R.id.tnc);
        TextView back = tncdialog.findViewById(R.id.back_btn);

        tnc.setText(promoListitem.terms);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tncdialog.dismiss();
            }
        });

    }


    /**
     * Builds the sub-account dialog around a RecyclerView of items and sets the count label's
     * enabled state and colour from how many emails there are.
     */
    private void prepareEmailpopup() {

        subaccdilog = new Dialog(this);
        subaccdilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subaccdilog.setContentView(R.layout.pop_up_email_list);

        subaccdilog.setCancelable(false);
        RecyclerView emailR = subaccdilog.findViewById(R.id.email_list_rv);
        TextView back = subaccdilog.findViewById(R.id.back_btn);

        emailR.setLayoutManager(new LinearLayoutManager(subaccdilog.getContext()));
        EmaillistAdapter clintProfilePopupAdapter = new EmaillistAdapter(subaccdilog.getContext(), items);

        // With zero emails the label is disabled and drawn in a different colour from the enabled
        // case, so it does not look tappable.
        if (items.size() == 0) {
            subaccClick.setEnabled(false);
            subaccClick.setTextColor(Color.parseColor("#000000"));
        } else {
            subaccClick.setEnabled(true);
            subaccClick.setTextColor(Color.parseColor("#3F51B5"));

        }


        emailR.setAdapter(clintProfilePopupAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                subaccdilog.dismiss();
            }
        });

    }


       /**
        * Shows one drop_down_list_row per email string.
        */
       private class EmaillistAdapter extends RecyclerView.Adapter {
        /**
         * Shadows the activity's items field; the constructor points it at the list passed in.
         */
        List<String> items = new ArrayList<>();
        Context context;

        public EmaillistAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_down_list_row, parent, false);
            return new EmaillistAdapter.ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((EmaillistAdapter.ViewHolderItemNew) holder).emailNmae.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView emailNmae;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                this.emailNmae = itemView.findViewById(R.id.email_name);
            }
        }
    }

    /**
     * Sends up navigation through onBackPressed and returns true to mark it handled.
     */
    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

}
