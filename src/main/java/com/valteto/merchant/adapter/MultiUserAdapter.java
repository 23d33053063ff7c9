/*
 * Lists the accounts stored for switching, one item_multiuser row each with email and business
 * logo. Each bind reads the logged-in account from the stored "user_data_valteto" JSON and hides
 * that account's row, so only other accounts can be picked. Taps and long presses on a row are
 * passed, with the row's UserLogin tag, to listeners the host registers.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MultiUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnClickListener, View.OnLongClickListener {

    public Context context;
    public List<UserLogin> itemList;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    /**
     * Read again from App storage on every bind, so a change of logged-in account shows at the
     * next bind.
     */
    private UserLogin merchantDetails;

    public MultiUserAdapter(Context context, List<UserLogin> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * Replaces the list without notifying; the caller must call a notify method for the
     * RecyclerView to redraw.
     */
    public void setAdapterData(List<UserLogin> itemList) {
        this.itemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View nView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_multiuser, parent, false);
        return new MyViewHolder(nView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        merchantDetails=new Gson().fromJson(App.getString("user_data_valteto"),UserLogin.class);

        UserLogin item = itemList.get(position);
        MyViewHolder mholder = (MyViewHolder) holder;
        mholder.userEmail.setText(item.getUserDetails().email);
        // The placeholder shows while the business logo loads.
        Glide.with(context).load(item.getUserDetails().getBusiness_logo()).placeholder(R.drawable.ic_user_placeholder).dontAnimate().
                into(mholder.userImage);
        // onClick and onLongClick pass this tag on as the row's UserLogin.
        mholder.rootView.setTag(item);
        mholder.rootView.setOnClickListener(this);
        mholder.rootView.setOnLongClickListener(this);

        if(item.showMulti) {
            mholder.rootView.setVisibility(View.VISIBLE);
        }else{
            mholder.rootView.setVisibility(View.GONE);
        }

        // This check runs after the showMulti one and sets visibility in both branches, so the
        // email comparison decides the final state: the logged-in account's inner layout is GONE
        // and every other row is visible.
        if(!merchantDetails.getUserDetails().email.equals(item.getUserDetails().email)) {
            mholder.rootView.setVisibility(View.VISIBLE);
        }else{
            mholder.rootView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainView;
        CircleImageView userImage;
        TextView userEmail;
        LinearLayout rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mainView = itemView.findViewById(R.id.item_mainLay);
            userImage = itemView.findViewById(R.id.user_image);
            userEmail = itemView.findViewById(R.id.user_email);
            rootView = itemView.findViewById(R.id.item_multiuser_lay);

        }
    }


    @Override
    public void onClick(View v) {

        // Both listeners must be registered before the user touches a row.
        onItemClickListener.OnItemClick(v, (UserLogin) v.getTag());

    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, UserLogin obj);
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Returning true consumes the long press, so the ordinary click listener does not also fire
     * for it.
     */
    @Override
    public boolean onLongClick(View v) {
        onItemLongClickListener.OnItemLongClick(v, (UserLogin) v.getTag());
        return true;

    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View v, UserLogin obj);
    }
}
