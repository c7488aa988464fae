/*
 * Lists the butterflies that BIMetaData reports as favourites, sorted by BIButterfly's natural
 * ordering, and lets a search narrow that list. The adapter follows the one in
 * ButterflyListFragment: configureHolder caches the row's image and two text views once per row
 * view, and bindData fills them with a thumbnail, common name and scientific name. Unlike that
 * list, no scroll position is tracked and the favourite marker is always hidden.
 */
package com.bririren.butterflies.kerala.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.BitmapHelper;
import com.bririren.butterflies.kerala.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class FavoriteButterflyListFragment extends BaseListFragment<BIButterfly> {

	@Override
	protected ListEfficientAdapter<BIButterfly> getListEfficientAdapter(ArrayList<BIButterfly> data) {
		return new BIButterflyAdapter(getActivity().getBaseContext(),R.layout.simple_list_item_activated_2 , data);
	}
	
	@Override
	public ArrayList<BIButterfly> getDataSource(){
		ArrayList<BIButterfly> butterflies = BIMetaData.getFavoriteButterflies();
		// Rows appear in BIButterfly's compareTo order.
		Collections.sort(butterflies);
		return butterflies;
	}

	@Override
	public ArrayList<BIButterfly> getFilteredDataSource(BIButterfly.SearchField field, BIButterfly.SearchCondition condition, String searchString) {
		ArrayList<BIButterfly> result = new ArrayList<BIButterfly>();
		// Each search starts from the complete favourites list, so successive searches do not
		// narrow one another. With no matches, the result is an empty list, not null.
		ArrayList<BIButterfly> allFavButterflies = BIMetaData.getFavoriteButterflies();
		for(BIButterfly butterfly: allFavButterflies){
			if(butterfly.match(field, condition, searchString)){
				result.add(butterfly);
			}
		}
		// Matches are sorted after filtering, so they follow the same order as the unfiltered
		// list.
		Collections.sort(result);
		return result;		
	}

	@Override
	public int getPluralResId() {
		return R.plurals.butterflies;
	}
	
	/**
	 * View caching. Used to make ListView a little bit smoother
	 */
	private class CustomViewHolder extends ListViewHolder
	{
	    public ImageView img = null;
	    public TextView tt = null;
	    public TextView mt = null;
	    public ImageView favIcon = null;
	}
	
	private class BIButterflyAdapter extends ListEfficientAdapter<BIButterfly>{
		
		/**
		 * Fallback bitmap, decoded once in the constructor and shared by every row whose own
		 * thumbnail fails to load.
		 */
		private Bitmap defaultIcon;
		
		
		public BIButterflyAdapter(Context context, int rowLayout,
				ArrayList<BIButterfly> data) {
			super(context, rowLayout, data);
			AssetManager mgr = context.getAssets();
			InputStream is = null;
			String path = "thumbnails/butterfly.png";
			try {
				is = mgr.open(path);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			defaultIcon = BitmapHelper.decodeFile(is, 100, 100, true);
		}


		@Override
		protected ListViewHolder configureHolder(View rowView) {
			CustomViewHolder holder = new CustomViewHolder();
			holder.img = (ImageView) rowView.findViewById(R.id.image1);	
			holder.tt = (TextView) rowView.findViewById(android.R.id.text1);
			if(holder.tt !=null){
				holder.tt.setTypeface(tf);
				holder.tt.setTextColor(getResources().getColor(R.color.brown_darker));
			}
			holder.mt = (TextView) rowView.findViewById(android.R.id.text2);
			if(holder.mt!=null){
				holder.mt.setTypeface(tf,Typeface.ITALIC);
				holder.mt.setTextColor(getResources().getColor(R.color.orange));
				// Two-pane layouts keep the scientific name on one line, ellipsized at the end.
				holder.mt.setSingleLine(mTwoPane);
				if(mTwoPane)
					holder.mt.setEllipsize(TextUtils.TruncateAt.END);
			}
			holder.favIcon = (ImageView) rowView.findViewById(R.id.image2);
			
			return holder;
		}

		@Override
		protected void bindData(BIButterfly data, ListViewHolder holder) {
			CustomViewHolder viewHolder = (CustomViewHolder)holder;
			if(viewHolder.img!=null){
				try {
					// Read from assets on each bind with size arguments 100, 100; an IOException
					// falls back to defaultIcon.
					Bitmap b = Util.getButterflyThumbnailBitmapFromAsset(data, getContext(), 100, 100);
					viewHolder.img.setImageBitmap(b);
				} catch (IOException e) {
					viewHolder.img.setImageBitmap(defaultIcon);
				}
			}
			if(viewHolder.tt!=null){
				viewHolder.tt.setText(data.getButterflyName());
				// The butterfly id is kept as the title view's tag, so the row carries its own id.
				viewHolder.tt.setTag(data.getButterflyId());
			}
			if(viewHolder.mt!=null){
				viewHolder.mt.setText(data.getScientificName());
			}
			
			if(viewHolder.favIcon!=null){
				// Always hidden here, because every row is drawn from the favourites list.
				viewHolder.favIcon.setVisibility(View.GONE);
			}
		}
	}

}
