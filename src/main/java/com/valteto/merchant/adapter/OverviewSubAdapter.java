/*
 * Binds a list of name/value sub-models into rows of item_overview_sub, one row per list entry. In
 * the LIFETIME category the row named "Total Added" is relabelled "Total Visits" with a smaller
 * "(Upto: …)" date suffix; every other row shows the model's own name.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.OverviewCalModel.OverviewCalSubModel;
import com.valteto.merchant.overview.OverviewMainActivity;
import com.valteto.merchant.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class OverviewSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * reads whatever that list holds at bind time.
     */
    List<OverviewCalSubModel> itemList=new ArrayList<>();
    Context context;
    String date="";
    /**
     * Public and read on every bind, so changing it affects rows bound afterwards.
     */
    public OverviewMainActivity.OverviewCategory category;
    public OverviewSubAdapter(Context context, List<OverviewCalSubModel> itemList, OverviewMainActivity.OverviewCategory category) {
        this.context=context;
        this.itemList=itemList;
        this.category=category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview_sub,parent,false);
        return new OverviewSubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OverviewCalSubModel model= itemList.get(position);

        OverviewSubViewHolder itemHolder=(OverviewSubViewHolder)holder;

        // model.name must be non-null, since equals is called on it.
        if (model.name.equals("Total Added") && this.category== OverviewMainActivity.OverviewCategory.LIFETIME){
           String txt="Total Visits\n(Upto: "+App.getYesterDayDateTHformat()+")";
           SpannableString text=new SpannableString(txt);
            // Index 13 is just past "Total Visits\n" (12 characters plus the newline), so only the
            // "(Upto: …)" part is drawn at 0.7 times the normal text size.
            text.setSpan(new RelativeSizeSpan(0.7f), 13, txt.length(), 0);

            itemHolder.name.setText(text);
        }else {

            itemHolder.name.setText(model.name);
        }
        // The value is set the same way in both branches; only the label differs.
        itemHolder.value.setText(model.value);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
    public class OverviewSubViewHolder extends RecyclerView.ViewHolder{
        TextView name,value;
        public OverviewSubViewHolder(View view) {
            super(view);
            name=view.findViewById(R.id.overview_sub_name);
            value=view.findViewById(R.id.overview_sub_value);
        }
    }
}
