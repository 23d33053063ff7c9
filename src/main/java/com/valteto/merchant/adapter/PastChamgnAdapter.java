/*
 * Lists campaigns by name and, when a row is tapped, opens a report screen for that past campaign.
 * The engagement name given to the constructor picks the screen: "Auto Engagement" in any letter
 * case opens RoccReportActivity marked "AE_Past", and anything else opens NEWChamgnPage. The
 * campaign is serialised to JSON with Gson and sent as an intent extra. A private helper shows a
 * selection popup that routes to one of two screens based on the options picked.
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
import com.valteto.merchant.activities.InstaCampaginPageRocc;
import com.valteto.merchant.activities.NEWChamgnPage;
import com.valteto.merchant.activities.RoccReportActivity;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PastChamgnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<CampaignName> list=new ArrayList<>();
    Context context;
    /**
     * engageName must be non-null by the time a row is tapped, because equalsIgnoreCase is called
     * on it; selectedEmail is read only by the popup helper, as the loginId extra.
     */
    public String engageName,selectedEmail;
    public PastChamgnAdapter(Context context, List<CampaignName> list, String engageName, String selectedEmail) {
        this.context=context;
        this.selectedEmail=selectedEmail;
        this.list=list;
        this.engageName=engageName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_past_champn_item,parent,false);
        return new PastChamgnAdapter.ViewHolderItemNew(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CampaignName item=list.get(position);
        PastChamgnAdapter.ViewHolderItemNew vhin=(PastChamgnAdapter.ViewHolderItemNew)holder;
        vhin.name.setText(item.name);
        // The listener is set on the whole row container and captures this row's item, so
        // rebinding a recycled holder replaces the previous campaign's listener.
        vhin.tot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent l;
                // The comparison ignores case, so "auto engagement" also routes to
                // RoccReportActivity.
                if (engageName.equalsIgnoreCase("Auto Engagement")) {
                    l = new Intent(context, RoccReportActivity.class);
                    l.putExtra("isFrom", "AE_Past");
                }else {
                    l = new Intent(context, NEWChamgnPage.class);
                }

                // The same JSON is stored under both "model1" and "model", so the opened screen
                // can read the campaign under either key.
                l.putExtra("model1", new Gson().toJson(item));
                l.putExtra("model", new Gson().toJson(item));
                l.putExtra("Engagement", engageName);
                // isPast is always true here, because every row in this adapter is a past
                // campaign.
                l.putExtra("isPast", true);
                l.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(l);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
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


    /**
     * Shows a PopupListInactive over the given options, titled "Select Type:". When the popup
     * returns, each option with selected set starts one activity. "Performance Report" opens
     * NEWChamgnPage with the model1, Engagement and isPast extras. Any other selected option opens
     * InstaCampaginPageRocc with the campaign JSON and selectedEmail as loginId. If several
     * options are selected, one activity starts per option, in list order.
     */
    private void selcctedPop(List<CityList> list,CampaignName item){
        PopupListInactive inactive = new PopupListInactive<>(context);
        inactive.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> data) {
                for(CityList object:data) {

                    if (object.selected) {
                        if(object.name.equals("Performance Report")){
                            Intent l = new Intent(context, NEWChamgnPage.class);
                            l.putExtra("model1", new Gson().toJson(item));
                            l.putExtra("Engagement", engageName);
                            l.putExtra("isPast", true);
                            l.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(l);

                        }else {

                            Intent l = new Intent(context, InstaCampaginPageRocc.class);
                            l.putExtra("model", new Gson().toJson(item));
                            l.putExtra("loginId", selectedEmail);
                            l.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(l);
                        }
                    }
                }

            }
        };
        // These strings match the CityList fields selected and name, which the result loop above
        // also reads.
        inactive.isChecked="selected";
        inactive.itemTitle = "name";
        inactive.showMyPopup2(list,false,"Select Type:");
    }
}
