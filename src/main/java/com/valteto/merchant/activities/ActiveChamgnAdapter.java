/*
 * Binds each CampaignName in the list to an item_champn_list row and reacts when the row is
 * tapped. When isActiveAE is true, a status block shows Paused in red, with the last pause date,
 * or Active in green. A tap checks engageName. "Auto Engagement" opens RoccReportActivity straight
 * away with the item as JSON. Any other engagement shows a popup offering a performance report or
 * a ROCC screen, and each selected choice starts its own activity. The adapter and its creator
 * share the list, isActiveAE, engageName and selectedEmail, and these are read at bind or tap
 * time, not copied when the adapter is built.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Campaign list adapter; tapping a row opens a report screen chosen by engageName, or offers the
 * report types in a popup.
 */
public class ActiveChamgnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list reference, so the caller and the
     * adapter share one list, and changes only show on screen after a notify call.
     */
    public List<CampaignName> list = new ArrayList<>();
    /**
     * Read on every bind, so changing it only affects rows bound afterwards unless a notify call
     * redraws the existing ones.
     */
    public boolean isActiveAE = false;
    Context context;
    /**
     * Must be non-null, because every tap calls equalsIgnoreCase on it.
     */
    public String engageName;
    /**
     * Passed on as the "loginId" extra, and only when the ROCC choice is picked.
     */
    public String selectedEmail;
    public ActiveChamgnAdapter(Context context, List<CampaignName> itemList, String engageName,String selectedEmail) {

        this.context = context;
        this.selectedEmail = selectedEmail;
        this.list = itemList;
        this.engageName = engageName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_champn_list, parent, false);

        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CampaignName item = list.get(position);
        final ViewHolderItemNew holderItemNew = (ViewHolderItemNew) holder;
        holderItemNew.name.setText(item.name);
        // Holders are recycled, so each branch sets the visibility of the views it uses; otherwise
        // a row could show a previous row's status or date.
        if (isActiveAE){
            holderItemNew.statusRootView.setVisibility(View.VISIBLE);
            // Only pause_status 1 counts as paused; 0 or any other value is shown as Active.
            if (item.pause_status == 1){
                holderItemNew.pausedDateTxt.setText(App.getDataTHformat(item.last_pause_date,true,true,true));
                holderItemNew.statusTxt.setText("Status : Paused");
                holderItemNew.pausedDateTxt.setVisibility(View.VISIBLE);
                holderItemNew.statusTxt.setTextColor(ContextCompat.getColor(context, R.color.red));
            }else {
                holderItemNew.statusTxt.setText("Status : Active");
                holderItemNew.pausedDateTxt.setVisibility(View.GONE);
                holderItemNew.statusTxt.setTextColor(ContextCompat.getColor(context, R.color.green));
                // Clears the date as well as hiding it, so a later rebind cannot show a stale
                // date.
                holderItemNew.pausedDateTxt.setText("");
            }
        }else {
            holderItemNew.statusRootView.setVisibility(View.GONE);
            holderItemNew.pausedDateTxt.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this position's item, so a recycled
        // row opens the campaign it now shows.
        holderItemNew.tot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i ;
                // The match ignores case, so "auto engagement" also takes this direct path.
                if (engageName.equalsIgnoreCase("Auto Engagement")){
                    i = new Intent(context, RoccReportActivity.class);
                    i.putExtra("isFrom", "AE_Active");
                }else {
                    // Other engagements offer their performance report or their ROCC report.
                    List<CityList> types = new ArrayList<>();
                    types.add(new CityList(1, "Performance Report", false));
                    types.add(new CityList(2, "ROCC", false));
                    // The popup's listener starts its own activity, so the early return skips the
                    // shared intent setup below, where i would still be unassigned.
                    selcctedPop(types, item);
                    return;
                }
                // The same JSON is stored under both "model1" and "model", so a screen reading
                // either key gets the item.
                i.putExtra("model1", new Gson().toJson(item));
                i.putExtra("model", new Gson().toJson(item));
                i.putExtra("Engagement", engageName);
                i.putExtra("isPast", false);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(i);
            }
        });

    }

    /**
     * Shows the two report types in a popup. When it returns, each entry marked selected starts a
     * screen: exactly "Performance Report" opens NEWChamgnPage, and any other selected name opens
     * InstaCampaginPageRocc. If both entries come back selected, both activities start; if none
     * do, nothing happens.
     */
    private void selcctedPop(List<CityList> emailList, final CampaignName item) {
        PopupListInactive primaryNetextensionsPopup = new PopupListInactive(context);
        primaryNetextensionsPopup.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> listnew) {

                for (CityList item1 : listnew
                        ) {

                    if (item1.selected) {
                        if (item1.name.equals("Performance Report")) {
                            Intent i = new Intent(context, NEWChamgnPage.class);
                            i.putExtra("model1", new Gson().toJson(item));
                            i.putExtra("Engagement", engageName);
                            i.putExtra("isPast", false);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(i);
                        } else {
                            Intent i = new Intent(context, InstaCampaginPageRocc.class);
                            i.putExtra("model", new Gson().toJson(item));
                            i.putExtra("loginId",selectedEmail);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(i);
                        }
                    }
                }
            }
        };
        // These strings equal the CityList field names read above, selected and name.
        primaryNetextensionsPopup.isChecked = "selected";
        primaryNetextensionsPopup.itemTitle = "name";
        primaryNetextensionsPopup.showMyPopup2(emailList, false, "Select Type:");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name;
        ImageView go;
        LinearLayout tot_view;
        TextView statusTxt;
        TextView pausedDateTxt;
        LinearLayout statusRootView;

        /**
         * The IDs are looked up in the inflated item_champn_list layout, once per holder rather
         * than on every bind.
         */
        public ViewHolderItemNew(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            go = itemView.findViewById(R.id.go);
            tot_view = itemView.findViewById(R.id.tot_view);
            statusTxt = itemView.findViewById(R.id.status_txt);
            statusRootView = itemView.findViewById(R.id.status_root_view);
            pausedDateTxt = itemView.findViewById(R.id.paused_date);
        }
    }
}
