/*
 * Shows OverviewRevampViewDataModel sections, each row with a header image, a title, a formatted
 * value and a nested two-column grid of its ORViewDataModelSet items built by ORRevItemAdapter.
 * The model's showItems flag decides whether that grid shows the items. Tapping a row flips the
 * flag in the list and rebuilds the nested grid on the spot. The list passed in is kept by
 * reference, so the caller and the adapter share it.
 */
package com.valteto.merchant.overview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class ORRevAdapter extends RecyclerView.Adapter<ORRevAdapter.ORRevVH> {

    List<OverviewRevampViewDataModel> itemList = new ArrayList<>();
    Context context;

    public ORRevAdapter(List<OverviewRevampViewDataModel> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public ORRevVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.or_rev_header,  parent, false);
        return new ORRevVH(view);
    }

    @Override
    public void onBindViewHolder(final ORRevVH holder,final int position) {
        final OverviewRevampViewDataModel model = itemList.get(position);
        Glide.with(context).load(model.getImageName()).into(holder.headerImage);
        holder.heading.setText(model.getTitle());
        holder.value.setText(App.getFormattedString(model.getValue()));

        // A collapsed row gets a fresh empty list, so the nested grid shows nothing while the
        // model keeps its items.
        ORRevItemAdapter adapter = new ORRevItemAdapter(model.getShowItems()?model.getItemsInside():new ArrayList<ORViewDataModelSet>(),holder.itemView.getContext());

        GridLayoutManager manager = new GridLayoutManager(context,2);

        // The last item spans both columns when getItemsInside has an odd count; with 5 items,
        // positions 0 to 3 pair up in two rows and position 4 fills the third row alone, while
        // with 4 items the last one takes a single column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == (model.getItemsInside().size()-1)) {
                    if(model.getItemsInside().size() %2 == 0){
                        return 1;
                    }else {
                        return 2;
                    }
                }else {
                    return 1;
                }
            }
        });
        holder.rev.setLayoutManager(manager);

        holder.rev.setAdapter(adapter);

        // The click changes the model and the nested RecyclerView directly rather than notifying
        // this adapter, so only this row's grid is rebuilt.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemList.get(position).setShowItems(!itemList.get(position).getShowItems());

                // Built after the toggle, so reading the flag on model gives the new state.
                ORRevItemAdapter adapter = new ORRevItemAdapter(model.getShowItems()?model.getItemsInside():new ArrayList<ORViewDataModelSet>(),holder.itemView.getContext());

                GridLayoutManager manager = new GridLayoutManager(context,2);

                // Same span rule as at bind time.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if(position == (model.getItemsInside().size()-1)) {
                            if(model.getItemsInside().size() %2 == 0){
                                return 1;
                            }else {
                                return 2;
                            }
                        }else {
                            return 1;
                        }
                    }
                });
                holder.rev.setLayoutManager(manager);

                holder.rev.setAdapter(adapter);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the header image, title, value and nested grid views once per inflated row.
     */
    public class ORRevVH extends RecyclerView.ViewHolder {

        TextView heading, value;
        ImageView headerImage;
        RecyclerView rev;

        public ORRevVH(View itemView) {
            super(itemView);

            headerImage = itemView.findViewById(R.id.or_header_img);
            heading = itemView.findViewById(R.id.or_header_title);
            value = itemView.findViewById(R.id.or_header_value);
            rev = itemView.findViewById(R.id.or_header_rev);
        }
    }
}
