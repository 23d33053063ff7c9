/*
 * Shows overview cards that expand. Each card has an image, a title and a headline value taken
 * from the first entry of its model's list. The remaining entries go into a nested two-column grid
 * built with OverviewSubAdapter. Titles and arrow visibility for the "MEMBERS VISITED" card depend
 * on the selected OverviewCategory. Tapping a card animates it open or shut, flips its isExpanded
 * flag and, on expand, increments a matching static counter on OverviewMainActivity. Tapping the
 * last card also calls back into the fragment.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.fragments.OverviewMainFragment;
import com.valteto.merchant.models.OverviewCalModel.OverviewCalMainModel;
import com.valteto.merchant.overview.OverviewMainActivity;
import com.valteto.merchant.overview.OverviewMainActivity.OverviewCategory;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class OverviewMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<OverviewCalMainModel> itemList = new ArrayList<>();
    Context context;
    /**
     * Chooses how the "MEMBERS VISITED" card is labelled and whether it shows an arrow; it is also
     * passed on to each nested adapter.
     */
    public OverviewCategory category;

    public OverviewMainAdapter(Context context, List<OverviewCalMainModel> itemList, OverviewCategory category, OverviewMainFragment overviewMainFragment) {
        this.overviewMainFragment = overviewMainFragment;
        this.context = context;
        this.itemList = itemList;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview_main, parent, false);
        return new OverviewMainCallViewHolder(v);
    }

    ViewAnimator viewAnimator;
    OverviewMainFragment overviewMainFragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        OverviewCalMainModel mainModel = itemList.get(position);
        final OverviewMainCallViewHolder holder1 = (OverviewMainCallViewHolder) holder;

        // Every branch sets the arrow's visibility, so a recycled holder never keeps the setting
        // from another card.
        if (mainModel.title.equals("MEMBERS VISITED")) {
            if (category.equals(OverviewCategory.TODAY) || category.equals(OverviewCategory.WEEK)) {
                holder1.arrowImg.setVisibility(View.INVISIBLE);
            } else {
                holder1.arrowImg.setVisibility(View.VISIBLE);
            }

        } else {
            holder1.arrowImg.setVisibility(View.VISIBLE);
        }
        // Assumes every model list has at least one entry; the first entry is the headline and is
        // left out of the grid.
        holder1.overview_value.setText(mainModel.list.get(0).value);
        Glide.with(context).load(mainModel.imageId).into(holder1.img);

        // The new title is only for display. The click handler still matches on the model's
        // original title, so counters keep working.
        if (category.equals(OverviewCategory.LIFETIME) && mainModel.title.equals("MEMBERS VISITED")) {
            holder1.title.setText("TOTAL MEMBERS");
        } else if (category.equals(OverviewCategory.TODAY) && mainModel.title.equals("MEMBERS VISITED")) {
            holder1.title.setText("MEMBERS ADDED");
        } else if (category.equals(OverviewCategory.YESTERDAY) && mainModel.title.equals("MEMBERS VISITED")) {
            holder1.title.setText("MEMBERS ADDED");
        } else if (category.equals(OverviewCategory.WEEK) && mainModel.title.equals("MEMBERS VISITED")) {
            holder1.title.setText("MEMBERS ADDED");
        } else {
            holder1.title.setText(mainModel.title);
        }

        // Rebinding restores the expanded state and arrow angle from the model, because the view's
        // state is lost when holders are recycled.
        holder1.recyclerView.setVisibility(mainModel.isExpanded ? View.VISIBLE : View.GONE);
        ViewAnimator.animate(holder1.arrowImg)
                .rotation(mainModel.isExpanded ? -90 : 0)
                .duration(200)
                .start();

        // The list is copied before the headline entry is removed so that the model's own list
        // stays intact.
        final List list = new ArrayList<>();
        list.addAll(mainModel.list);
        list.remove(0);

        OverviewSubAdapter overviewSubAdapter = new OverviewSubAdapter(context, list, category);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

        // The grid has two columns, and the last entry takes both when the count is odd. Example:
        // with 5 entries the rows are (0, 1), (2, 3), then 4 at full width; with 4 entries the
        // last one takes a single column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (position == list.size() - 1) {
                    return list.size() % 2 == 0 ? 1 : 2;
                } else {
                    return 1;
                }
            }
        });

        holder1.recyclerView.setLayoutManager(gridLayoutManager);
        holder1.recyclerView.setAdapter(overviewSubAdapter);

        holder1.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation follows the grid's current visibility, not the model flag, and the
                // flag is flipped after it.
                expandView(holder1.recyclerView, holder1.arrowImg);

                // The flag still holds the old state here, so the counter goes up only when the
                // card is being opened, not when it closes.
                if (!itemList.get(position).isExpanded) {
                    if (mainModel.title.equals("MEMBERS VISITED")) {
                        OverviewMainActivity.memberCount++;

                    } else if (mainModel.title.equals("CHECK-INS")) {
                        OverviewMainActivity.checkintionsCount++;
                    } else if (mainModel.title.equals("BILLING")) {
                        OverviewMainActivity.billingCount++;
                    } else if (mainModel.title.equals("eWALLETS ISSUED")) {
                        OverviewMainActivity.eWalletCount++;
                    } else if (mainModel.title.equals("CREDITS REDEEMED")) {
                        OverviewMainActivity.creditsCount++;
                    } else if (mainModel.title.equals("BOOKLETS ISSUED")) {
                        OverviewMainActivity.bookletCount++;
                    } else if (mainModel.title.equals("COUPONS REDEEMED")) {
                        OverviewMainActivity.couponCount++;
                    } else if (mainModel.title.equals("PROMOS REDEEMED")) {
                        OverviewMainActivity.promoCount++;
                    } else if (mainModel.title.equals("REWARDS REDEEMED")) {
                        OverviewMainActivity.rewardCount++;
                    }

                }
                itemList.get(position).isExpanded = !itemList.get(position).isExpanded;

                // Only a tap on the last card calls Scroll2Position, passing the last index.
                if (position == itemList.size() - 1) {
                    overviewMainFragment.Scroll2Position(context, itemList.size() - 1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class OverviewMainCallViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, overview_value;
        RecyclerView recyclerView;
        LinearLayout rootView;
        ImageView arrowImg;

        public OverviewMainCallViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.overview_img);
            title = itemView.findViewById(R.id.overview_title);
            recyclerView = itemView.findViewById(R.id.overview_sub_rev);
            rootView = itemView.findViewById(R.id.overview_main_root);
            arrowImg = itemView.findViewById(R.id.overview_arrow_mg);
            overview_value = itemView.findViewById(R.id.overview_value);
        }
    }

    /**
     * Checks for GONE to decide the direction. A hidden grid rotates the arrow to -90 degrees and
     * expands; any other state collapses the grid and turns the arrow back to 0.
     */
    public void expandView(RecyclerView recyclerView, ImageView arrowImg) {
        if (recyclerView.getVisibility() == View.GONE) {
            ViewAnimator.animate(arrowImg)
                    .rotation(-90)
                    .duration(200)
                    .start();
            AddUsers.expand(recyclerView);
        } else {
            AddUsers.collapse(recyclerView);
            ViewAnimator.animate(arrowImg)
                    .rotation(0)
                    .duration(200)
                    .start();
        }
    }
}
