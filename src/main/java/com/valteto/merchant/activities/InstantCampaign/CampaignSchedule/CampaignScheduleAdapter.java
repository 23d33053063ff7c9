/*
 * Binds CampaignScheduleDataSubModel rows to item_campaign_schedule views for one section of the
 * schedule tab. The section type and whether it holds cancelled campaigns are fixed in the
 * constructor, so all rows of one adapter are drawn the same way. Binding fills name, date and
 * time and sets a click listener that passes the section and that row's model to
 * ScheduleInterface. The adapter reads the caller's list directly for both binding and counting.
 */
package com.valteto.merchant.activities.InstantCampaign.CampaignSchedule;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.utilities.App;

import java.util.List;

/**
 * Rows of one section of the schedule tab (upcoming, past or cancelled campaigns): name, date and
 * time; a tap reports the row and its section through ScheduleInterface.
 */
public class CampaignScheduleAdapter extends RecyclerView.Adapter<CampaignScheduleAdapter.ScheduleViewHolder> {

    /**
     * Told which scheduled campaign was tapped, and from which section.
     */
    public interface ScheduleInterface {
        void onScheduleClicked(CampaignDetailsMainMOdel.ScheduleCampaignType type, CampaignScheduleDataSubModel subModel);
    }

    FragmentActivity context;
    /**
     * The caller's list is kept as is, not copied, so the caller's changes appear once it notifies
     * the adapter.
     */
    List<CampaignScheduleDataSubModel> itemList;
    /**
     * Applies to all rows: true shows cancel date and time, false shows schedule date and time.
     */
    boolean isCancelled;
    /**
     * Returned unchanged with each click, so one listener can serve the adapters of several
     * sections.
     */
    CampaignDetailsMainMOdel.ScheduleCampaignType type;
    ScheduleInterface listener;

    public CampaignScheduleAdapter(FragmentActivity context, List<CampaignScheduleDataSubModel> itemList, boolean isCancelled,
                                   CampaignDetailsMainMOdel.ScheduleCampaignType type, ScheduleInterface listener) {
        this.context = context;
        this.itemList = itemList;
        this.isCancelled = isCancelled;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_campaign_schedule, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        // final so the click lambda captures this row's model; a recycled holder gets a new
        // listener on each bind, which replaces the listener of its previous row.
        final CampaignScheduleDataSubModel model = itemList.get(position);
        holder.campaignName.setText(model.getCampaign_name());
        // Cancelled rows show when the campaign was cancelled, the others when it is or was due.
        if (isCancelled) {
            // The stored strings pass through App's date and AM/PM helpers for display.
            holder.date.setText(App.getDataTHformat(model.getCancel_date()));
            holder.time.setText(App.getAMPM(model.getCancel_time()));
        } else {
            holder.date.setText(App.getDataTHformat(model.getSchedule_date()));
            holder.time.setText(App.getAMPM(model.getSchedule_time()));
        }
        holder.rootView.setOnClickListener(v -> listener.onScheduleClicked(type, model));
    }

    @Override
    public int getItemCount() {
        // Reads the list size live, so an empty list draws no rows.
        return itemList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets text and a listener.
     */
    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        TextView campaignName, date, time;

        ScheduleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.schedule_root);
            campaignName = itemView.findViewById(R.id.schedule_camp_name);
            date = itemView.findViewById(R.id.schedule_date);
            time = itemView.findViewById(R.id.schedule_time);
        }
    }
}
