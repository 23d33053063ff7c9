/*
 * Shows a list of banners as images and makes some of them open a link. Each Bannaritem either
 * carries an image string and a url (isUrl true) or a resource id in banner_image.
 * onBindViewHolder picks the Glide source from that flag and, for url banners, wires a tap that
 * starts WebViewActivity through popUpImg. The list given to the constructor is kept as is, so its
 * owner must notify this adapter after changing it.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class BanarAdapter extends RecyclerView.Adapter {
    List<Bannaritem> imagesArray = new ArrayList<>();
    Context context;
    public BanarAdapter(Context context,List<Bannaritem> imagesArray) {
        this.context=context;
        this.imagesArray = imagesArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_banar, parent, false);
        return new NewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final NewViewHolder holder1=(NewViewHolder)holder;
        // Url banners load their image string; the others pass the int banner_image to Glide,
        // which loads it as a resource id. dontAnimate skips Glide's default transition, so
        // recycled rows don't fade in while scrolling.
        if (imagesArray.get(position).isUrl) {
            Glide.with(context).load(imagesArray.get(position).image).dontAnimate().into(holder1.img);

        }
        else{

            Glide.with(context)
                    .load(imagesArray.get(position).banner_image)
                    .dontAnimate()
                    .into(holder1.img);
        }

        holder1.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagesArray.get(position).isUrl) { //if has url or not
                    popUpImg(imagesArray.get(position).url);
                    // The image is disabled for 500 ms after a tap, so a quick double tap opens
                    // the page only once; taps on banners without a url do nothing.
                    holder1.img.setEnabled(false);

                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder1.img.setEnabled(true);
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagesArray.size();
    }

    public class NewViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        public NewViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
        }
    }

    private void popUpImg(String url)
    {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("isFromBlog",true);
        intent.putExtra("url",url);
        context.startActivity(intent);

    }


}
