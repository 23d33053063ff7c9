/*
 * Shows ROCC performance metrics as expandable parent rows. Each row has an icon, name, value,
 * optional arrow and a nested RecyclerView filled by a new ROCCChildAdapter over that row's
 * child_item list. Tapping a row toggles the nested list through AddUsers.expand/collapse and
 * rotates the arrow. A row whose name ends with the info string also opens a win-backs info dialog
 * when its label is tapped. The last row hides its divider.
 */
package com.valteto.merchant.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.models.RoccVIewModel;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class RoccPerformnceAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this list with the caller's reference, so item count and binding
     * follow that list.
     */
    List<RoccVIewModel> roccVIewModelList=new ArrayList<>();
    Context context;
    ViewAnimator viewAnimator;

    public RoccPerformnceAdapter(Context context, List<RoccVIewModel> roccVIewModelList) {
        this.context=context;
        this.roccVIewModelList=roccVIewModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rocc_parent,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder itemHolder=(MyViewHolder)holder;
        // Only the last position hides its divider, so no line is drawn under the final row.
        if(position==roccVIewModelList.size()-1){
            itemHolder.divider.setVisibility(View.GONE);
        }else {
            itemHolder.divider.setVisibility(View.VISIBLE);

        }
        // INVISIBLE rather than GONE keeps the arrow's space, so labels line up with rows that do
        // have an arrow.
        if(roccVIewModelList.get(position).awwrow) itemHolder.arrow.setVisibility(View.VISIBLE);
        else itemHolder.arrow.setVisibility(View.INVISIBLE);
        if(roccVIewModelList.get(position).is_visisble){
            itemHolder.recyclerView_child.setVisibility(View.VISIBLE);
        }
        // Each bind leaves the nested list GONE, so a freshly bound row appears collapsed and its
        // first tap expands it.
        itemHolder.recyclerView_child.setVisibility(View.GONE);
        itemHolder.txt.setText(roccVIewModelList.get(position).item_name);
        itemHolder.value.setText(roccVIewModelList.get(position).item_value);
        // Only names ending with the R.string.info text get the dialog listener on their label.
        if(roccVIewModelList.get(position).item_name.endsWith(context.getString(R.string.info))){

            itemHolder.txt.setOnClickListener(v -> {
                showPOpup(context.getResources().getString(R.string.rocc_win_backs),true,"What are Win-Backs?",context);
            });
        }

        itemHolder.image.setImageResource(roccVIewModelList.get(position).item_img);
        // A new layout manager and a new child adapter are created on every bind, so the nested
        // list always reflects this position's child_item.
        itemHolder.recyclerView_child.setLayoutManager(new LinearLayoutManager(context));
        ROCCChildAdapter roccChildAdapter=new ROCCChildAdapter(context,roccVIewModelList.get(position).child_item);
        itemHolder.recyclerView_child.setAdapter(roccChildAdapter);
        // Both branches call expandView, so what happens on a tap depends only on the nested
        // list's current visibility.
        itemHolder.lay.setOnClickListener(v -> {
            if(roccVIewModelList.get(position).is_visisble){
                expandView(itemHolder.recyclerView_child, itemHolder.arrow);

            }else {
                expandView(itemHolder.recyclerView_child,itemHolder.arrow);

            }
        });
    }
    /**
     * If the list is GONE, rotates the arrow to -90 degrees over 200 ms and expands the list;
     * otherwise collapses it and rotates the arrow back to 0.
     */
    public void expandView(RecyclerView recyclerView,ImageView arrow) {
        if (recyclerView.getVisibility() == View.GONE) {
            ViewAnimator.animate(arrow).rotation(-90).duration(200).start();
            AddUsers.expand(recyclerView);
        }else {
            AddUsers.collapse(recyclerView);
            ViewAnimator.animate(arrow).rotation(0).duration(200).start();
        }
    }

    @Override
    public int getItemCount() {
        return roccVIewModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image,arrow;
        TextView txt,value;
        RecyclerView recyclerView_child;
        LinearLayout lay;
        View divider;
        public MyViewHolder(View view) {
            super(view);
            image=view.findViewById(R.id.image);
            txt=view.findViewById(R.id.txt);
            lay=view.findViewById(R.id.lay);
            value=view.findViewById(R.id.value);
            arrow=view.findViewById(R.id.arrow);
            recyclerView_child=view.findViewById(R.id.recyclerView_child);
            divider=view.findViewById(R.id.divider);
        }
    }
    /**
     * Builds a new dialog on each call from popup_see_info, with no window title. It shows the
     * message with auto-linking, and its minimize control dismisses it. isVisible decides whether
     * the title bar with the given title is shown or set to GONE.
     */
    public void showPOpup(String mesage,boolean isVisible,String title,Context context) {

        final TextView txt,title_text;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_info);
        TextView popup_minimize = dialog.findViewById(R.id.popup_minimize);
        txt = dialog.findViewById(R.id.txt);
        LinearLayout title_lay=dialog.findViewById(R.id.title_lay);
        title_text=dialog.findViewById(R.id.title_text);
        txt.setAutoLinkMask(15);
        txt.setText(mesage);
        popup_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        if(isVisible){
            title_lay.setVisibility(View.VISIBLE);
            title_text.setText(title);
        }else {
            title_lay.setVisibility(View.GONE);
        }
        // The transparent window background lets only the layout's own background show around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
