/*
 * Renders social-network icons from SocialListModel entries and reports taps to a registered
 * listener. Each bind stores the row's model as the root view's tag, and the click handler reads
 * the model back from the tag instead of from a position, so the callback gets the model that was
 * last bound to that view. The icon is chosen by matching social_name against fixed strings,
 * including "blank", which shows an add button. setOnItemClickListener must be called before the
 * first tap, because the click handler calls the listener directly.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valteto.merchant.R;
import com.valteto.merchant.models.SocialListModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SocialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SocialListModel> socialList = new ArrayList<>();
    private Context context;
    /**
     * Stays null until setOnItemClickListener assigns it.
     */
    public  OnItemClickListener onItemClickListener;


    public SocialAdapter(Context context, List<SocialListModel> socialList) {
        this.context = context;
        this.socialList = socialList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_social_icon, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        SocialListModel socialListModel = socialList.get(position);

        // Tagging the root view lets the click handler recover this row's model when the click
        // fires, even after the holder has been rebound to another entry.
        myViewHolder.rootView.setTag(socialListModel);
        myViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, (SocialListModel) v.getTag());
            }
        });

        // The match is exact and case-sensitive; "facebook" matches no branch, and a null
        // social_name throws. An unmatched name leaves the icon and visibility the recycled holder
        // already had.
        if (socialList.get(position).social_name.equals("Facebook")) {
            myViewHolder.social_icon.setImageResource(R.drawable.newfb);
            myViewHolder.rootView.setVisibility(View.VISIBLE);
        } else if (socialList.get(position).social_name.equals("Instagram")) {
            myViewHolder.social_icon.setImageResource(R.drawable.instagram);
            myViewHolder.rootView.setVisibility(View.VISIBLE);
        } else if (socialList.get(position).social_name.equals("Zomato")) {
            myViewHolder.social_icon.setImageResource(R.drawable.zomato);
            myViewHolder.rootView.setVisibility(View.VISIBLE);
        } else if (socialList.get(position).social_name.equals("Twitter")) {
            myViewHolder.social_icon.setImageResource(R.drawable.twitter);
            myViewHolder.rootView.setVisibility(View.VISIBLE);
        } else if (socialList.get(position).social_name.equals("Tripadvisor")) {
            myViewHolder.social_icon.setImageResource(R.drawable.trip);
            myViewHolder.rootView.setVisibility(View.VISIBLE);
        } else if (socialList.get(position).social_name.equals("Oyo")) {
            myViewHolder.social_icon.setImageResource(R.drawable.oyo_rooms);
            myViewHolder.rootView.setVisibility(View.VISIBLE);
        } else if (socialList.get(position).social_name.equals("blank")) {
            myViewHolder.social_icon.setImageResource(R.drawable.rounded_add_button);
            myViewHolder.rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return socialList.size();
    }

    /**
     * Holds the circular icon and the clickable root layout of one activity_item_social_icon row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView social_icon;
        LinearLayout rootView;

        public MyViewHolder(View view) {
            super(view);

            social_icon = view.findViewById(R.id.social_item_icon);
            // itemView is the same view passed to super, so this lookup searches the inflated row.
            rootView = itemView.findViewById(R.id.rootView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    /**
     * Receives the tapped view and the model stored in its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, SocialListModel socialListModel);
    }

}
