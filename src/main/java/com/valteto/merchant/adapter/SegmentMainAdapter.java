/*
 * Renders collapsible summary cards, one per SegmentCalMainModel. The header shows an image, the
 * title and the value of the model's first sub-entry, and the remaining sub-entries fill a nested
 * two-column grid backed by SegmentSubAdapter. A tap slides the grid open or shut through
 * expandView and flips the model's isExpanded flag. It also bumps a static counter on SegmentNew
 * when a known title is opened, and asks the SegmentNew host to scroll when the last card is
 * tapped. Expansion state lives in the models, so rebinding restores each card's visibility and
 * arrow angle.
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
import com.valteto.merchant.activities.SegmentNew;
import com.valteto.merchant.models.SEgmentCalSubModel;
import com.valteto.merchant.models.SegmentCalMainModel;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class SegmentMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from the constructor, so the isExpanded flags written here are seen by
     * whoever built the list.
     */
    List<SegmentCalMainModel> itemList = new ArrayList<>();
    Context context;
    /**
     * Host that owns the static expansion counters and Scroll2Position.
     */
    SegmentNew overviewMainFragment;
    ViewAnimator viewAnimator;

    public SegmentMainAdapter(Context context, List<SegmentCalMainModel> itemList, SegmentNew overviewMainFragment) {
        this.context = context;
        this.itemList = itemList;
        this.overviewMainFragment = overviewMainFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_segment_main, parent, false);
        return new OverviewMainCallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final SegmentCalMainModel model = itemList.get(position);

        final OverviewMainCallViewHolder mainCallViewHolder = (OverviewMainCallViewHolder) holder;

        // Entry 0 supplies the header value, so each model's list must hold at least one entry;
        // get(0) on an empty list throws IndexOutOfBoundsException.
        mainCallViewHolder.overview_value.setText(model.list.get(0).value);


        Glide.with(context).load(model.imageId).into(mainCallViewHolder.img);

        mainCallViewHolder.title.setText(model.title);
        // Bind restores the stored state because a recycled holder still carries the previous
        // card's visibility.
        mainCallViewHolder.recyclerView.setVisibility(model.isExpanded ? View.VISIBLE : View.GONE);

        // The arrow is turned to -90 degrees for an open card and 0 for a closed one, matching the
        // visibility just set.
        ViewAnimator.animate(mainCallViewHolder.arrowImg)
                .rotation(model.isExpanded ? -90f : 0f)
                .duration(200)
                .start();


        // The first entry is shown as the header value; the rest go into the grid
        final List<SEgmentCalSubModel> templistlist = new ArrayList<>();

        // Copying lets entry 0 be dropped for the grid without removing it from model.list, which
        // the header reads again on the next bind.
        templistlist.addAll(model.list);

        templistlist.remove(0);

        SegmentSubAdapter segmentSubAdapter = new SegmentSubAdapter(context, templistlist);

        GridLayoutManager gridLayoutManager22 = new GridLayoutManager(context, 2);
        // A last item left alone in its row spans both columns
        gridLayoutManager22.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // Example: with 3 grid entries, position 2 is last and 3 is odd, so it takes both
                // columns; with 4 entries every cell takes one column.
                if (pos == templistlist.size() - 1) {
                    if (templistlist.size() % 2 == 0) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    return 1;
                }
            }
        });

        mainCallViewHolder.recyclerView.setLayoutManager(gridLayoutManager22);
        mainCallViewHolder.recyclerView.setAdapter(segmentSubAdapter);


        mainCallViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // expandView chooses by the grid's current visibility, not by isExpanded; the two
                // agree because bind sets one from the other.
                expandView(mainCallViewHolder.recyclerView, mainCallViewHolder.arrowImg);


                // The flag still holds the state from before the tap, so only an opening tap
                // counts; titles are matched exactly and case-sensitively, and a title outside
                // this chain counts nothing.
                if (!itemList.get(position).isExpanded) {

                    if (model.title.equals("TOTAL MEMBERS")) {
                        SegmentNew.memberCount++;

                    } else if (model.title.equals("CHECK-INS")) {
                        SegmentNew.checkintionsCount++;

                    } else if (model.title.equals("BILLING")) {
                        SegmentNew.billingCount++;

                    } else if (model.title.equals("eWALLETS ISSUED")) {
                        SegmentNew.eWalletCount++;

                    } else if (model.title.equals("CREDITS REDEEMED")) {
                        SegmentNew.creditsCount++;
                    } else if (model.title.equals("BOOKLETS ISSUED")) {
                        SegmentNew.bookletCount++;
                    } else if (model.title.equals("COUPONS REDEEMED")) {
                        SegmentNew.couponCount++;
                    } else if (model.title.equals("PROMOS REDEEMED")) {
                        SegmentNew.promoCount++;
                    } else if (model.title.equals("REWARDS REDEEMED")) {
                        SegmentNew.rewardCount++;
                    }
                }

                // Flipped after counting so the check above sees the state before this tap.
                itemList.get(position).isExpanded = !itemList.get(position).isExpanded;

                // Only the final card triggers a scroll, passing its index so the grid opening at
                // the bottom is brought into view.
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

    /**
     * A GONE grid is expanded with the arrow turned to -90 degrees; any other visibility is
     * treated as open and is collapsed with the arrow back at 0.
     */
    public void expandView(RecyclerView recyclerView, ImageView arrowView) {
        if (recyclerView.getVisibility() == View.GONE) {

            ViewAnimator.animate(arrowView)
                    .rotation(-90f)
                    .duration(200)
                    .start();

            AddUsers.expand(recyclerView);
        } else {
            AddUsers.collapse(recyclerView);

            ViewAnimator.animate(arrowView)
                    .rotation(0f)
                    .duration(200)
                    .start();
        }
    }


    /**
     * Holds the views of item_segment_main; rootView is the tap target for the whole card.
     */
    public class OverviewMainCallViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView overview_value;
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
}
