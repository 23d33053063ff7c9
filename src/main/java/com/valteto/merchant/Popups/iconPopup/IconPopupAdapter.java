/*
 * Binds two parallel lists to RecyclerView rows. Each row, inflated from icon_popup, shows the
 * image resource and the text at the same position. The row count comes from text_list alone.
 */
package com.valteto.merchant.Popups.iconPopup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;

import java.util.List;

public class IconPopupAdapter extends RecyclerView.Adapter<IconPopupAdapter.MyViewHolder> {
    List<String> text_list;
    List<Integer> image_list;

    public IconPopupAdapter(Context context, List<String> text_list, List<Integer> image_list){
        this.text_list = text_list;
        this.image_list = image_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.icon_popup, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Entries are drawable resource ids. A shorter image_list throws IndexOutOfBoundsException
        // once position passes its end.
        holder.image.setImageResource(image_list.get(position));
        holder.text.setText(text_list.get(position));
    }

    @Override
    public int getItemCount() {
        return text_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView text;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
        }
    }
}
