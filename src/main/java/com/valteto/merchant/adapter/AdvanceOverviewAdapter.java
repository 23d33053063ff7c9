/*
 * Each card is bound from a SegmentCalMainModel whose list holds at least the headline figure. The
 * model's expanded flag drives the grid's visibility and the arrow angle, so a recycled row shows
 * the state of the card it now holds. Tapping a card animates the grid open or shut through
 * AddUsers.expand and collapse, flips that flag, and for the last card asks the fragment to
 * scroll. Every bind builds a fresh grid layout and CellAdapter from a copy of the figures.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.fragments.AdvOverviewLIfetime;
import com.valteto.merchant.models.SEgmentCalSubModel;
import com.valteto.merchant.models.SegmentCalMainModel;
import com.valteto.merchant.utilities.App;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable cards of the advanced overview (last month or lifetime): the title, icon and first
 * figure of each card, and a two-column grid of its other figures. Lifetime totals run up to
 * yesterday, which the "Total Visits" cell says.
 */
public class AdvanceOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned from the constructor argument, so the adapter and the caller share one list, and
     * the expanded flags are written into its models.
     */
    List<SegmentCalMainModel> itemList = new ArrayList<>();
    Context context;
    AdvOverviewLIfetime fragment;
    /**
     * True for the lifetime view, which changes only how the "Total Visits" cell label is drawn.
     */
    boolean isLifetime;

    public AdvanceOverviewAdapter(Context context, List<SegmentCalMainModel> itemList, AdvOverviewLIfetime fragment, boolean isLifetime) {
        this.context = context;
        this.itemList = itemList;
        this.fragment = fragment;
        this.isLifetime = isLifetime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_segment_main, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SegmentCalMainModel model = itemList.get(position);
        final CardViewHolder cardHolder = (CardViewHolder) holder;

        // Index 0 is the headline figure, so each model needs a list with at least one entry.
        cardHolder.value.setText(model.list.get(0).value);
        cardHolder.title.setText(model.title);
        Glide.with(context).load(model.imageId).into(cardHolder.img);
        cardHolder.recyclerView.setVisibility(model.isExpanded ? View.VISIBLE : View.GONE);
        // Rotated to -90 degrees when expanded and 0 when collapsed, the same angles the click
        // handler uses.
        ViewAnimator.animate(cardHolder.arrowImg).rotation(model.isExpanded ? -90f : 0f).duration(200).start();

        // The first figure is the card's headline; the rest fill the grid, and a last cell left
        // alone in its row takes both columns.
        final List<SEgmentCalSubModel> cells = new ArrayList<>(model.list);
        // Trims a copy, so the model's list keeps its headline for the next bind.
        cells.remove(0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // Applies to odd counts only: with 5 cells, positions 0 to 3 take one column each
                // and position 4 takes both; with 4 cells every span is 1.
                return (pos == cells.size() - 1 && cells.size() % 2 != 0) ? 2 : 1;
            }
        });
        cardHolder.recyclerView.setLayoutManager(gridLayoutManager);
        cardHolder.recyclerView.setAdapter(new CellAdapter(cells));

        cardHolder.rootView.setOnClickListener(view -> {
            // The direction comes from the current visibility; the flag is flipped afterwards so a
            // later rebind shows the same state.
            if (cardHolder.recyclerView.getVisibility() == View.GONE) {
                ViewAnimator.animate(cardHolder.arrowImg).rotation(-90f).duration(200).start();
                AddUsers.expand(cardHolder.recyclerView);
            } else {
                AddUsers.collapse(cardHolder.recyclerView);
                ViewAnimator.animate(cardHolder.arrowImg).rotation(0f).duration(200).start();
            }
            model.isExpanded = !model.isExpanded;
            // The last card opens below the screen edge, so the list scrolls it into view.
            if (position == itemList.size() - 1)
                fragment.Scroll2Position(context, position);
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView img, arrowImg;
        TextView title, value;
        RecyclerView recyclerView;
        LinearLayout rootView;

        public CardViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.overview_img);
            title = itemView.findViewById(R.id.overview_title);
            value = itemView.findViewById(R.id.overview_value);
            recyclerView = itemView.findViewById(R.id.overview_sub_rev);
            rootView = itemView.findViewById(R.id.overview_main_root);
            arrowImg = itemView.findViewById(R.id.overview_arrow_mg);
        }
    }

    /**
     * One grid cell: a figure's name and value.
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The copy without the headline, made in onBindViewHolder.
         */
        List<SEgmentCalSubModel> cells;

        CellAdapter(List<SEgmentCalSubModel> cells) {
            this.cells = cells;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_segment_sub, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SEgmentCalSubModel cell = cells.get(position);
            TextView name = holder.itemView.findViewById(R.id.overview_sub_name);
            TextView value = holder.itemView.findViewById(R.id.overview_sub_value);
            // Applies only in the lifetime view, and the label is matched by its exact text.
            if (isLifetime && cell.name.equals("Total Visits")) {
                String text = "Total Visits\n(Upto: " + App.getYesterDayDateTHformat() + ")";
                SpannableString spannableString = new SpannableString(text);
                // The span starts at 13, the length of "Total Visits" plus the newline, so only
                // the "(Upto: …)" line shrinks to 70% size.
                spannableString.setSpan(new RelativeSizeSpan(.7f), 13, text.length(), 0);
                name.setText(spannableString);
            } else {
                name.setText(cell.name);
            }
            value.setText(cell.value);
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
