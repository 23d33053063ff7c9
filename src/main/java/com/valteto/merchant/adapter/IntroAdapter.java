/*
 * Pages through a list of drawable resource ids for an intro slider, inflating one
 * intro_pager_item per page and loading its image with Glide. Page views are added to and removed
 * from the container here, and the adapter keeps no saved state.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;

import java.util.ArrayList;

public class IntroAdapter extends PagerAdapter {
	private ArrayList<Integer> IMAGES;
	private LayoutInflater inflater;
	private Context context;
	
	
	public IntroAdapter(Context context,ArrayList<Integer> IMAGES) {
		this.context=context;
		this.IMAGES=IMAGES;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return IMAGES.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.intro_pager_item, container, false);
		
		ImageView imageView = imageLayout.findViewById(R.id.image);
		// The list holds Integer resource ids, which Glide loads as Android resources.
		Glide.with(context).load(IMAGES.get(position)).into(imageView);

		container.addView(imageLayout, 0);
		// The inflated view also serves as the page key, which isViewFromObject checks by
		// equality.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	/**
	 * Returning null here, with a restoreState that does nothing, means pages are rebuilt from
	 * IMAGES after a restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	  container.removeView((View) object);
	}

}
