/*
 * Lists the butterflies of one family, read from BIMetaData using the "selectedFamily" argument
 * and sorted by BIButterfly's natural ordering. When a "selectedButterfly" argument is present,
 * getDataSource also records that butterfly's position in the sorted list, and getScrollToIndex
 * reports it. A search through getFilteredDataSource resets that position to 0. The inner adapter
 * builds a CustomViewHolder once per row view in configureHolder, then fills it in bindData with a
 * thumbnail, common name, scientific name and favourite marker.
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

public class ButterflyListFragment extends BaseListFragment<BIButterfly> {
	/**
	 * Row position of the selected butterfly in the last list built by getDataSource; 0 means the
	 * top, and is also the value used when the selection is not found.
	 */
	private int scrollToIndex = 0;
			
	@Override
	protected ListEfficientAdapter<BIButterfly> getListEfficientAdapter(ArrayList<BIButterfly> data) {
		return new BIButterflyAdapter(getActivity().getBaseContext(),R.layout.simple_list_item_activated_2 , data);
	}
	
	@Override
	public ArrayList<BIButterfly> getDataSource(){
		// An empty id is passed to BIMetaData.getButterflies when no family argument was given.
		String familyId = "";
		if(getArguments().containsKey("selectedFamily")){
			familyId = getArguments().getString("selectedFamily");
		}
		ArrayList<BIButterfly> butterflies = BIMetaData.getButterflies(familyId);
		// Sorted in place, so the index counted below refers to this sorted order, which is the
		// order the adapter shows.
		Collections.sort(butterflies);
		
		if(getArguments().containsKey("selectedButterfly")){
			String selectedButterflyId = getArguments().getString("selectedButterfly");
			// Counted afresh on each load, since onStart reloads the same list.
			scrollToIndex = 0;
			// Linear scan that stops on the first matching id. For example, with ids [a, b, c] and
			// selection b, the loop breaks with scrollToIndex at 1.
			for(BIButterfly butterfly: butterflies){
				if(butterfly.getButterflyId().equals(selectedButterflyId)){
					break;
				}
				scrollToIndex++;
			}			
			// A count equal to the size means no id matched, for example 3 for a three-item list.
			// That would point past the last row, so the position falls back to the top.
			if(scrollToIndex == butterflies.size()){
				scrollToIndex = 0;
			}
			return butterflies;			
		}else{
			return butterflies;
		}
	}

	@Override
	public ArrayList<BIButterfly> getFilteredDataSource(BIButterfly.SearchField field, BIButterfly.SearchCondition condition, String searchString) {
		ArrayList<BIButterfly> result = new ArrayList<BIButterfly>();
		String familyId = "";
		if(getArguments().containsKey("selectedFamily")){
			familyId = getArguments().getString("selectedFamily");
		}
		// The filter runs over the family's full list rather than the rows currently shown, and
		// then sorts only the matches.
		ArrayList<BIButterfly> allButterflies = BIMetaData.getButterflies(familyId);
		for(BIButterfly butterfly: allButterflies){
			if(butterfly.match(field, condition, searchString)){
				result.add(butterfly);
			}
		}
		Collections.sort(result);
		// Filtered results keep no remembered selection, so the scroll position returns to the
		// top.
		scrollToIndex = 0;
		return result;		
	}

	@Override
	public int getPluralResId() {
		return R.plurals.butterflies;
	}
	
	@Override
	public int getScrollToIndex(){
		return scrollToIndex;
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
		 * Placeholder bitmap, decoded once per adapter and used by bindData whenever a butterfly's
		 * own thumbnail cannot be read.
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
			// Decoded with the same 100, 100 size arguments that bindData passes for each row
			// thumbnail.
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
				// In two-pane mode the scientific name is kept to one line and cut with an
				// ellipsis at the end; otherwise it may wrap.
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
					// The thumbnail is read from assets on every bind; an IOException switches the
					// row to the shared placeholder.
					Bitmap b = Util.getButterflyThumbnailBitmapFromAsset(data, getContext(), 100, 100);
					viewHolder.img.setImageBitmap(b);
				} catch (IOException e) {
					viewHolder.img.setImageBitmap(defaultIcon);
				}
			}
			if(viewHolder.tt!=null){
				viewHolder.tt.setText(data.getButterflyName());
				// The butterfly id is stored as the title view's tag, so the row view carries its
				// own id.
				viewHolder.tt.setTag(data.getButterflyId());
			}
			if(viewHolder.mt!=null){
				viewHolder.mt.setText(data.getScientificName());
			}
			
			if(viewHolder.favIcon!=null){
				// The marker is visible only if the id is among BIMetaData's favourite ids at bind
				// time. GONE removes it from the layout rather than leaving a blank gap.
				viewHolder.favIcon.setVisibility(BIMetaData.getFavoriteButterflyIds().contains(data.getButterflyId())?View.VISIBLE:View.GONE);
			}
			
		}

		
	}

}
