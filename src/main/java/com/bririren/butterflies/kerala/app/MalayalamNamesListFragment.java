/*
 * Lists Malayalam names as BIMalayalamName items from BIMetaData, in the order BIMetaData returns
 * them with no sorting. A search keeps the names whose own match method accepts the search string.
 * The adapter shows the local name as a larger title with the butterfly name beneath it, plus a
 * thumbnail looked up by image name. showContextMenu returns false for this list.
 */
package com.bririren.butterflies.kerala.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMalayalamName;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.BitmapHelper;
import com.bririren.butterflies.kerala.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MalayalamNamesListFragment extends BaseListFragment<BIMalayalamName> {

	@Override
	protected ListEfficientAdapter<BIMalayalamName> getListEfficientAdapter(ArrayList<BIMalayalamName> data) {
		return new LocalNameAdapter(getActivity().getBaseContext(),R.layout.simple_list_item_activated_2 , data);
	}
	
	@Override
	public ArrayList<BIMalayalamName> getDataSource(){
		// Returned unsorted, unlike the two butterfly lists.
		ArrayList<BIMalayalamName> names = BIMetaData.getMalayalamNames();
		return names;
	}

	@Override
	public ArrayList<BIMalayalamName> getFilteredDataSource(BIButterfly.SearchField field, BIButterfly.SearchCondition condition, String searchString) {
		ArrayList<BIMalayalamName> result = new ArrayList<BIMalayalamName>();
		ArrayList<BIMalayalamName> allNames = BIMetaData.getMalayalamNames();
		// Only the search string is passed to match, so the field and condition arguments have no
		// effect on the result.
		for(BIMalayalamName name: allNames){
			if(name.match(searchString)){
				result.add(name);
			}
		}
		// With no sort, matches keep the order of getMalayalamNames; no matches gives an empty
		// list.
		return result;		
	}

	@Override
	public int getPluralResId() {
		return R.plurals.malayalamnames;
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
	
	@Override
	public boolean showContextMenu(){
		return false;
	}
	
	private class LocalNameAdapter extends ListEfficientAdapter<BIMalayalamName>{
		
		/**
		 * Placeholder decoded once with size arguments 100, 100, used when a name's butterfly
		 * image cannot be read.
		 */
		private Bitmap defaultIcon;
		
		
		public LocalNameAdapter(Context context, int rowLayout,
				ArrayList<BIMalayalamName> data) {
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
				// The local name is fixed at 20 dip, a density-independent unit that does not
				// follow the user's font scale setting.
				holder.tt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
				holder.tt.setTextColor(getResources().getColor(R.color.brown_darker));
			}
			holder.mt = (TextView) rowView.findViewById(android.R.id.text2);
			if(holder.mt!=null){
				// Unlike the butterfly lists, this second line is not italic and has no two-pane
				// single-line setting; it holds the butterfly's name.
				holder.mt.setTypeface(tf);
				holder.mt.setTextColor(getResources().getColor(R.color.orange));
			}
			holder.favIcon = (ImageView) rowView.findViewById(R.id.image2);
			
			return holder;
		}

		@Override
		protected void bindData(BIMalayalamName data, ListViewHolder holder) {
			CustomViewHolder viewHolder = (CustomViewHolder)holder;
			if(viewHolder.img!=null){
				try {
					// The thumbnail is looked up by the name's butterfly image name rather than by
					// a BIButterfly; an IOException switches the row to defaultIcon.
					Bitmap b = Util.getButterflyThumbnailBitmapFromAsset(data.getButterflyImageName(), getContext(), 100, 100);
					viewHolder.img.setImageBitmap(b);
				} catch (IOException e) {
					viewHolder.img.setImageBitmap(defaultIcon);
				}
			}
			if(viewHolder.tt!=null){
				viewHolder.tt.setText(data.getLocalName());
			}
			if(viewHolder.mt!=null){
				viewHolder.mt.setText(data.getButterflyName());
			}
			
			if(viewHolder.favIcon!=null){
				// Name rows never show the favourite marker.
				viewHolder.favIcon.setVisibility(View.GONE);
			}
		}
	}

}
