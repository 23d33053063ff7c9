/*
 * Shows a per-account leaderboard in which each row pairs one-time and repeat figures (or new and
 * existing) for members, visits, billing and average billing, and lets the user open the accounts
 * behind a member count. The caller sets `pagetype`, `updatedTillValue` and fills `list` before
 * the view is created. `onCreateView` reads those fields to pick the headings, the "Updated till"
 * line, and whether the empty view or the list is shown. `MyAdpater` binds each `LeaderBoardModel`
 * and wires taps to `goTolist` or `goToRetention`. Both of those start an activity whose extras
 * come from the page type and the row's `login_id`.
 */
package com.valteto.merchant.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.LeaderBoardUserList;
import com.valteto.merchant.activities.Retention_sales_userList;
import com.valteto.merchant.models.LeaderBoardModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeaderBoardFragment extends BaseFragment {
    RecyclerView recyclerView;
    TextView heading1,heading2;
    TextView updatedTillTxt;
    public MyAdpater adpater;
    private UserLogin merchantDetails;
    /**
     * Only "1" selects the visitors page; any other value, including this empty default, gives the
     * members page and the last-month titles.
     */
    public String pagetype ="";
    /**
     * On the "1" page this is compared with `equals`, so it must be non-null by then; an empty
     * string hides the "Updated till" line.
     */
    public String updatedTillValue;
    TextView empty_view;
    /**
     * The adapter is built on this same list object, so items added here are the ones it binds.
     */
    public List<LeaderBoardModel> list = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.leader_board2, container, false);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        recyclerView = v.findViewById(R.id.recyclerView);
        heading2 = v.findViewById(R.id.heading2);
        heading1 = v.findViewById(R.id.heading1);
        empty_view = v.findViewById(R.id.empty_view);
        updatedTillTxt = v.findViewById(R.id.updated_till_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adpater = new MyAdpater(getContext(), list);
        recyclerView.setAdapter(adpater);
        // The case-insensitive check here and the case-sensitive checks elsewhere agree only while
        // the page type is exactly "1".
        if (pagetype.equalsIgnoreCase("1")){
            heading1.setText("ONE TIME VISITORS");
            heading2.setText("REPEAT VISITORS");
            if (!updatedTillValue.equals("")) {
                String dateStr =App.getDataTHformat(updatedTillValue);
                updatedTillTxt.setText("Updated till "+dateStr );
                updatedTillTxt.setVisibility(View.VISIBLE);
            }else
                updatedTillTxt.setVisibility(View.GONE);

        }else {
            heading1.setText("NEW MEMBERS");
            heading2.setText("EXISTING MEMBERS");
            updatedTillTxt.setVisibility(View.GONE);
        }



            // Visibility is decided once, when the view is created; filling the list afterwards
            // does not switch the empty view off here.
            if (list.size()==0){
                empty_view.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                empty_view.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        return v;
    }

    /**
     * A count of exactly "0" is shown plain; anything else is tinted `linkClor` over its whole
     * length. This matches `goTolist`, which ignores taps on "0".
     */
    public void setColor(String msg,TextView textView){
        if (msg.equals("0")){

            textView.setText(App.getFormattedString(msg));
        }
        else{
            Spannable wordtoSpan = App.getFormattedString(msg);
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.linkClor)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(wordtoSpan);
        }


    }

    public void setColorBlack(String msg,TextView textView){
        textView.setText(App.getFormattedString(msg));
    }

    private class MyAdpater extends RecyclerView.Adapter {
        Context context;
        List<LeaderBoardModel> list;

        public MyAdpater(Context context, List<LeaderBoardModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ldr_brd, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
          final   LeaderBoardModel model = list.get(position);
            // Rows alternate backgrounds: positions 0, 2, 4… get the plain grey border and 1, 3,
            // 5… the filled variant.
            if(position%2==0) {
                vhin.rootView.setBackground(getResources().getDrawable(R.drawable.rectangular_boder_background_grey));
            }else{
                vhin.rootView.setBackground(getResources().getDrawable(R.drawable.rectangular_boder_background_grey_with_bg));
            }
            // Only the two member counts go through `setColor`, because only they are tappable.
            setColor(model.members_one,vhin.member_1);
            setColor(model.members_multiple,vhin.member_2);
            setColorBlack(model.visits_one,vhin.visit_1);
            setColorBlack(model.visits_multiple,vhin.visit_2);
            setColorBlack(model.billing_one,vhin.bill_1);
            setColorBlack(model.billing_multiple,vhin.bill_2);
            setColorBlack(model.average_billing_one,vhin.avg_bill_1);
            setColorBlack(model.average_billing_multiple,vhin.avg_bill_2);

            vhin.member_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The type code encodes both page and column. The first member column is "1"
                    // on the visitors page and "3" otherwise; the second member column is "2" or
                    // "4". `goTolist` turns these codes into titles.
                    String type ="1";
                    if (!pagetype.equals("1"))
                        type ="3";
                    goTolist("Member",model.members_one,model.login_id,type);

                }
            });

            vhin.member_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String type ="2";
                    if (!pagetype.equals("1"))
                        type ="4";
                    goTolist("Member",model.members_multiple,model.login_id,type);
                }
            });

            vhin.email.setText(model.login_id);
            // On the last-month page an account's e-mail opens that account's retention list.
            if (!pagetype.equals("1")) {
                vhin.email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToRetention(model.login_id);
                    }
                });
            }

        }


        @Override
        public int getItemCount() {
            return list.size();
        }



        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView visit_1,visit_2;
            TextView member_1,member_2;
            TextView bill_1,bill_2;
            TextView avg_bill_1,avg_bill_2;
            TextView email;
                ImageView wapp,sms,mob_lay,expand_arrow;
                LinearLayout totView,feedback_box,exit_box,settle,edit_qms,bill_lay;
            LinearLayout rootView ;
            public ViewHolderItemNew(View v) {
                super(v);
                rootView = v.findViewById(R.id.mainView);
                email = v.findViewById(R.id.email);
                member_1 = v.findViewById(R.id.member_1);
                visit_1 = v.findViewById(R.id.visit_1);
                bill_1 = v.findViewById(R.id.bill_1);
                avg_bill_1 = v.findViewById(R.id.avg_bill_1);
                visit_2 = v.findViewById(R.id.visit_2);
                member_2 = v.findViewById(R.id.member_2);
                bill_2 = v.findViewById(R.id.bill_2);
                avg_bill_2 = v.findViewById(R.id.avg_bill_2);


            }
        }

    }


    /**
     * The account's one-time visitors of the month before last who did not come back last month.
     * Retention_sales_userList reads its months as "Mon'yy" (e.g. "Mar'26").
     */
    public void goToRetention(String loginId) {
        // The doubled quote produces a literal apostrophe between the month abbreviation and the
        // two-digit year. The calendar is moved to day 1 and stepped back one month for the
        // support month, then one more for the base month. For example, in January the support
        // month is December of the previous year and the base month is November.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM''yy");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        String supportMonth = monthFormat.format(calendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        Intent in = new Intent(getActivity(), Retention_sales_userList.class);
        in.putExtra("typ", "One Time Visitors");
        in.putExtra("base_month", monthFormat.format(calendar.getTime()));
        in.putExtra("support_month", supportMonth);
        in.putExtra("crc_class", 1);
        in.putExtra("turn_up", "0");
        in.putExtra("turn_up_name", "Did Not Come Back");
        in.putExtra("login_id", loginId);
        startActivity(in);
    }

    /**
     * Taps on a zero count do nothing. Next, without a data connection the failure message is
     * shown and no screen opens. Otherwise the title is built from the page and type code, e.g.
     * page "2" with type "4" gives "Last Month - Existing Members".
     */
    public void goTolist( String pageheding , String count , String loginId ,String type){
        if (count.equals("0"))
            return;

            if (!isDataOn()){
                showApiFailure();
                return;
            }
        String calType ="Last Month - ";
        if (pagetype.equals("1"))
            calType ="Lifetime - ";
        String title = calType+"One Time Visitors";
        // The empty branch keeps the "One Time Visitors" default for type "1". Any code other than
        // "1"–"3" falls to Existing Members.
        if (type.equals("1"));
        else if(type.equals("2"))
            title =calType+"Repeat Visitors";
        else if (type.equals("3"))
            title =calType+"New Members";
        else
            title =calType+"Existing Members";

            Intent in = new Intent(getActivity(), LeaderBoardUserList.class);
            in.putExtra("titel",title);
            // The receiving activity must read these exact key spellings, e.g. "titel" and
            // "updatecd_till".
            in.putExtra("updatecd_till",updatedTillValue);
            in.putExtra("login_id",loginId);
            in.putExtra("type",type);
            startActivity(in);


    }
}
