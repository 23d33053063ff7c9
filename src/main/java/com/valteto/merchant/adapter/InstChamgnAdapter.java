/*
 * Binds campaign names into item_past_champn_list rows. A tap on a row opens a single-choice popup
 * offering "Performance Report" and "ROCC". The popup's result callback starts InstaCampaginPage
 * or RoccReportActivity, passing the campaign as JSON under "model" and the current login email
 * under "loginId".
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.InstantCampaign.InstaCampaginPage;
import com.valteto.merchant.activities.RoccReportActivity;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists instant campaigns and offers the performance or ROCC report for a tapped campaign, reusing
 * the PastChamgnAdapter row holder.
 */
public class InstChamgnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    public List<CampaignName> list = new ArrayList<>();
    /**
     * Read when a report is launched, not when the row is bound, so setEmail affects later taps
     * without a rebind.
     */
    String selectedEmail;
    /**
     * Set to true whenever a report screen is started from the popup.
     */
    boolean istorefresh;

    public InstChamgnAdapter(Context context, List<CampaignName> list,String selectedEmail,boolean istorefresh) {
        this.context = context;
        this.istorefresh = istorefresh;
        this.list = list;
        this.selectedEmail=selectedEmail;

    }

    public void setEmail(String value){
        this.selectedEmail=value;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_past_champn_list, parent, false);
        // The holder comes from PastChamgnAdapter.ViewHolderItemNew, so the ids it looks up must
        // exist in item_past_champn_list.
        return new PastChamgnAdapter.ViewHolderItemNew(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CampaignName item = list.get(position);
        PastChamgnAdapter.ViewHolderItemNew holder1 = (PastChamgnAdapter.ViewHolderItemNew) holder;
        holder1.name.setText(item.name);
        EmailListItem emailListItem = new EmailListItem();
        EmailListItem listItem = new EmailListItem();
        // The listener captures this row's item, so each tap reports the campaign bound at that
        // moment.
        holder1.tot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // New option objects, both unselected, are built on every tap, so the popup never
                // opens with an earlier choice ticked.
                CityList list = new CityList();
                list.name = "Performance Report";
                list.selected = false;
                CityList list1 = new CityList();
                list1.name = "ROCC";
                list1.selected = false;

                // The two option entries are offered in the popup, which opens the chosen report.
                List<CityList> emailTemp = new ArrayList<>();
                emailTemp.add(list);
                emailTemp.add(list1);

                selcctedPop(emailTemp, item);

            }
        });


    }

    /**
     * Sets the popup's done callback before showing it; the callback receives the option list with
     * the user's choice marked.
     */
    private void selcctedPop(List<CityList> cityLists, final CampaignName item) {
        PopupListInactive listInactive = new PopupListInactive(context);
        listInactive.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {
                // Each selected option starts a screen, and with single selection at most one is
                // selected. Any selected name other than "Performance Report" goes to the ROCC
                // branch.
                for (CityList list2 : list) {
                    if (list2.selected) {
                        if (list2.name.equals("Performance Report")) {
                            Intent intent = new Intent(context, InstaCampaginPage.class);
                            intent.putExtra("model", new Gson().toJson(item));
                            intent.putExtra("loginId", selectedEmail);
                            istorefresh = true;
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, RoccReportActivity.class);
                            intent.putExtra("model", new Gson().toJson(item));
                            intent.putExtra("loginId", selectedEmail);
                            // "IC" tells the ROCC screen that it was opened from an instant
                            // campaign.
                            intent.putExtra("isFrom", "IC");
                            istorefresh = true;
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(intent);
                        }

                    }
                }
            }
        };

        // These strings match the CityList fields the options fill in, selected and name.
        listInactive.isChecked = "selected";
        listInactive.itemTitle = "name";

        /**Single selection: multi-select flag is false*/
        listInactive.showMyPopup2(cityLists, false, "Select Type:");
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the name text, the go icon and the tappable tot_view container of a campaign row.
     */
    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name;
        ImageView go;
        LinearLayout tot_view;

        public ViewHolderItemNew(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            go = view.findViewById(R.id.go);
            tot_view = view.findViewById(R.id.tot_view);
        }
    }
}
