/*
 * Binds each ORViewDataModelSet in a list to an or_rev_item row that shows its title and its value
 * passed through App.getFormattedString. ORRevAdapter creates one of these for each section and
 * hands it an empty list when that section is collapsed.
 */
package com.valteto.merchant.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class ORRevItemAdapter extends RecyclerView.Adapter<ORRevItemAdapter.ORRevVH> {

    List<ORViewDataModelSet> itemList = new ArrayList<>();
    Context context;

    public ORRevItemAdapter(List<ORViewDataModelSet> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public ORRevVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false; RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.or_rev_item,  parent, false);
        return new ORRevVH(view);
    }

    @Override
    public void onBindViewHolder(ORRevVH holder,int position) {
        ORViewDataModelSet model = itemList.get(position);
        holder.heading.setText(model.getTitle());
        holder.value.setText(App.getFormattedString(model.getValue()));
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows, which is how a collapsed section shows nothing.
        return itemList.size();
    }

    /**
     * Looks up the title and value views once per inflated row.
     */
    public class ORRevVH extends RecyclerView.ViewHolder {

        TextView heading, value;

        public ORRevVH(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.or_item_title);
            value = itemView.findViewById(R.id.or_item_value);
        }
    }
}
