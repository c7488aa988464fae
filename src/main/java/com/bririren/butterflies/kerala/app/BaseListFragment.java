/*
 * Generic list fragment that keeps one item list, fills it from the data sources a subclass
 * supplies, and shows it through a subclass-built ArrayAdapter beneath a header row that holds the
 * item count. The list is reloaded on every start, and filterList replaces its contents in place.
 * updateRecordCount then refreshes the header and the empty label and, in two-pane mode, tells the
 * activity which item to show. The hosting activity must implement Callbacks; item selections and
 * favorite changes go to it, and a do-nothing implementation receives them while the fragment is
 * detached. In single-pane mode a banner ad is added to the activity's list container and is
 * paused, resumed and destroyed along with the fragment.
 */
package com.bririren.butterflies.kerala.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public abstract class BaseListFragment<T> extends ListFragment {
	private TextView tv;
	private TextView empty;
	private AdView mAdView;

	/*
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(Object item);
		
		/**
		 * Callback for when a butterfly was added to or removed from the favorites.
		 */
		public void onFavoriteContextMenuClicked(String id);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(Object item) {
		}
		
		@Override
		public void onFavoriteContextMenuClicked(String id) {
		}
	};

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	/**
	 * The current activated item position.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;
	/**
	 * Built in onCreate from mItems, so the adapter reads the same list object that loadList,
	 * filterList and remove change. mItems must stay the same instance.
	 */
	protected ListEfficientAdapter<T> mListAdapter;
	protected ArrayList<T> mItems = new ArrayList<T>();
	protected int mSelectedRow = 0;
	protected boolean mTwoPane;	
	protected Typeface tf;
	protected ListViewHolder holder = null;
	private LayoutInflater mInflater;
	private ListView lv;
	

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public BaseListFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter exists before any view is made, so loadList and notifyDataChanged can always
		// notify it.
		mListAdapter = getListEfficientAdapter(mItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The font is applied to the header and empty label here and is kept in tf for subclasses
		// to use when binding rows.
		tf = Util.getApplicationFont(getActivity());
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.listview, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	
		// Requires the fragment to have an arguments Bundle; getArguments() is dereferenced
		// without a null check.
		mTwoPane = getArguments().containsKey(Util.ARG_TWO_PANE) ? 
		        getArguments().getBoolean(Util.ARG_TWO_PANE) : false;
		
		lv = getListView();
		if (showContextMenu()) {
			registerForContextMenu(lv);
		}
		
		// This header takes list position 0, so every click and context-menu position is one past
		// its index in mItems.
		tv = new TextView(getActivity());  
        tv.setGravity(Gravity.RIGHT);
        tv.setTypeface(tf);
        tv.setTextColor(getResources().getColor(R.color.orange));
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        tv.setPadding(0, 0, padding, 0);
        // The header is added before the adapter is set, which older Android releases require.
        lv.addHeaderView(tv);
        setListAdapter(mListAdapter);
        // The empty label is looked up in the activity's views, so the activity layout must
        // contain android.R.id.empty.
        empty = (TextView)getActivity().findViewById(android.R.id.empty);
        empty.setTextColor(getResources().getColor(R.color.brown_darker));
        empty.setTypeface(tf);	
        
        FrameLayout layout = (FrameLayout) getActivity().findViewById(R.id.listContainer);
		// The banner is added only when the activity has a listContainer frame and the layout is
		// single-pane.
		if (layout != null && !mTwoPane) {
		    mAdView = new AdView(getActivity());
		    mAdView.setAdSize(AdSize.BANNER);
		    mAdView.setAdUnitId(getString(R.string.admob_key));
	
		    // Add the AdView to the view hierarchy.
		    FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			layout.addView(mAdView, adsParams);
			AdRequest adRequest = new AdRequest.Builder()
	        					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        					.build();
	
		    // Start loading the ad in the background.
		    mAdView.loadAd(adRequest);
		}
		
		// Restore the previously serialized activated item position.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}	
	
	@Override
	public void onStart() {
		super.onStart();
		loadList();
	}
	
	public abstract ArrayList<T> getDataSource();
	public abstract ArrayList<T> getFilteredDataSource(BIButterfly.SearchField fieldName, BIButterfly.SearchCondition condition, String searchValue);
	public abstract int getPluralResId();	
	public boolean showContextMenu() {
		return true;
	}
	public int getScrollToIndex() {
		return 0;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    BIButterfly butterfly = null;
        menu.setHeaderTitle("Actions");
	    AdapterContextMenuInfo info;
	    try {
	        info = (AdapterContextMenuInfo) menuInfo;
	    } catch (ClassCastException e) {
	        Log.e("onCreateContextMenu", "bad menuInfo", e);
	        return;
	    }
	    // Position 0 is the header and gets no menu. The cast requires T to be BIButterfly
	    // whenever showContextMenu returns true.
	    if (info.position != 0) {
	    	butterfly = (BIButterfly) getListAdapter().getItem(info.position - 1);
	    	if (butterfly != null) {
		        // The item title records the action; onContextItemSelected picks its branch from
		        // this title.
		        menu.add(0, v.getId(), 0, (BIMetaData.getFavoriteButterflyIds().contains(butterfly.getButterflyId())) ? "Remove from Favorites" : "Add to Favorites");
	        }
	    }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        // The header row never gets a menu (see onCreateContextMenu), so info.position - 1 is a
        // valid adapter index here.
        BIButterfly butterfly = (BIButterfly) getListAdapter().getItem(info.position - 1);
        
        if (butterfly == null) {
        	return true;
        } else if (item.getTitle() == "Add to Favorites") {
        	BIMetaData.addFavoriteButterfly(butterfly.getButterflyId());
        	mCallbacks.onFavoriteContextMenuClicked(butterfly.getButterflyId());
        } else if (item.getTitle() == "Remove from Favorites") {
        	BIMetaData.removeFavoriteButterfly(butterfly.getButterflyId());
        	mCallbacks.onFavoriteContextMenuClicked(butterfly.getButterflyId());
        } else {
        	// Any title other than the two favorite labels shares the butterfly's name as plain
        	// text through a chooser.
        	Intent sendIntent = new Intent();
        	sendIntent.setAction(Intent.ACTION_SEND);
        	sendIntent.putExtra(Intent.EXTRA_TEXT, butterfly.getButterflyName());
        	sendIntent.setType("text/plain");
        	startActivity(Intent.createChooser(sendIntent, "Share with"));
        }
		return super.onContextItemSelected(item);
	}
	
	/**
	 * The banner sits in the activity's listContainer, not in this fragment's view, so it is taken
	 * out of that frame and released together with the view it was added for.
	 */
	@Override
	public void onDestroyView() {
		if (mAdView != null) {
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
			mAdView.destroy();
			// Clearing the field keeps onDestroy from destroying the same banner a second time.
			mAdView = null;
		}
		super.onDestroyView();
	}

	@Override
  	public void onDestroy() {
        if (mAdView != null) {
          	mAdView.destroy();
        }
        super.onDestroy();
  	}
  	
  	@Override
  	public void onPause() {
        if (mAdView != null) {
          	mAdView.pause();
        }
        super.onPause();
  	}
  	
  	@Override
  	public void onResume() {
    	super.onResume();
        if (mAdView != null) {
          	mAdView.resume();
        }
  	}
  	
	/**
	 * Clears and refills the existing list rather than replacing it, so the adapter sees the new
	 * data. refresh=false selects the "no records" empty text.
	 */
	public final void loadList() {
		mItems.clear();
		mItems.addAll(getDataSource());
		updateRecordCount(false);
	}
	
	public final void filterList(BIButterfly.SearchField fieldName, BIButterfly.SearchCondition condition, String searchValue) {
		mItems.clear();
		mItems.addAll(getFilteredDataSource(fieldName, condition, searchValue));
		// refresh=true selects the "none found" text, which is shown when a filter matches
		// nothing.
		updateRecordCount(true);
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
	    // Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		if (position > 0) {
			// The header at position 0 is ignored; position 3, for example, selects mItems.get(2).
			mCallbacks.onItemSelected(mItems.get(position - 1));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mActivatedPosition changes only in setActivatedPosition, so it is saved only once a
		// valid position has been set.
		if (mActivatedPosition != AdapterView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}
	
	@SuppressWarnings("unchecked")
	public final void notifyDataChanged(String selectedKey, boolean refresh, boolean update) {
		// Acts only when the adapter is non-empty and holds BIButterfly items. With update set, it
		// finds the item whose id equals selectedKey and removes it. For example, with five items
		// and the key at index 2, the count drops to 4, the header reads "4 …", and in two-pane
		// mode the first remaining item is selected. If no id matches, index ends equal to the
		// count and nothing is removed.
		int index = 0;
		if (!getListAdapter().isEmpty()) {
			if (mListAdapter.getItem(0) instanceof BIButterfly) {
				BIButterfly butterfly = null;
				if (update) {
			        for (index = 0; index < mListAdapter.getCount(); index++) {
		        		butterfly = (BIButterfly) mListAdapter.getItem(index);
		        		if (butterfly.getButterflyId().equals(selectedKey)) {
		        			break;
		        		}
		        	}
		        	if (index < mListAdapter.getCount()) {
		        		// ArrayAdapter.remove edits the list it wraps, which is mItems, so
		        		// mItems.get(index) below already sees the shorter list.
		        		mListAdapter.remove((T) butterfly);
		        		if (mTwoPane) {
		        			index = 0;
				        	if (!getListAdapter().isEmpty()) {
				        		// index + 1 skips the header row.
				        		lv.smoothScrollToPositionFromTop(index + 1, 0);
				        		mCallbacks.onItemSelected(mItems.get(index));
				        	} else {
				        		mCallbacks.onItemSelected(null);
				        	}
		        		}
		        	}
				}
				mListAdapter.notifyDataSetChanged();
			    Resources res = getResources();
				tv.setText(mListAdapter.getCount() + " " + res.getQuantityString(getPluralResId(), mListAdapter.getCount()));
				empty.setText(refresh ? res.getString(R.string.label_none_found) : res.getString(R.string.label_no_records));
				lv.setVisibility((mListAdapter.getCount() == 0) ? View.GONE : View.VISIBLE);
				empty.setVisibility((mListAdapter.getCount() == 0) ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	/**
	 * Refreshes the header count and the empty-state views from mItems. In two-pane mode it also
	 * selects the item at getScrollToIndex(), which defaults to 0. For example, if it returns 3,
	 * the list scrolls to row 4 (after the header) and mItems.get(3) is sent. Index 0 is already
	 * at the top, so no scroll is done for it. An empty list sends null so the detail pane can
	 * clear.
	 */
	private void updateRecordCount(boolean refresh) {
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	    Resources res = getResources();
		tv.setText(mItems.size() + " " + res.getQuantityString(getPluralResId(), mItems.size()));
		empty.setText(refresh ? res.getString(R.string.label_none_found) : res.getString(R.string.label_no_records));
		lv.setVisibility((mItems.size() == 0) ? View.GONE : View.VISIBLE);
		empty.setVisibility((mItems.size() == 0) ? View.VISIBLE : View.GONE);
		if (mTwoPane) {
			int index = 0;
    		if (mItems.size() > 0) {
    			index = getScrollToIndex();
    			if (index > 0) {
		        	lv.smoothScrollToPositionFromTop(index + 1, 0);
    			}
	        	mCallbacks.onItemSelected(mItems.get(index));
        	} else {
        		mCallbacks.onItemSelected(null);
        	}
    	}
	}
	/**
	 * INVALID_POSITION unchecks the previously activated row; any other value checks the new row.
	 * In both cases the stored position is updated.
	 */
	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}
		mActivatedPosition = position;
	}
	
	protected abstract ListEfficientAdapter<T> getListEfficientAdapter(ArrayList<T> items);

	/**
	 * Recycles rows with the holder pattern: a new row is inflated from mResource and given a
	 * holder by configureHolder, kept in the row's tag, and bindData fills the holder on every
	 * call. Inflation uses the fragment's mInflater, so getView requires onCreateView to have run.
	 */
	protected abstract class ListEfficientAdapter<T> extends ArrayAdapter<T> {
		private ArrayList<T> items;
		private int mResource;
		
		public ListEfficientAdapter(Context context, int textViewResourceId, ArrayList<T> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			mResource = textViewResourceId;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			T item = items.get(position);
			ListViewHolder holder;
			if (row == null) {
				row = mInflater.inflate(mResource, null);
				holder = this.configureHolder(row);
				row.setTag(holder);
			} else {
				holder = (ListViewHolder) row.getTag();
			}
			bindData(item, holder);
			return row;
		}
		
		protected abstract void bindData(T item, ListViewHolder holder) ;
		protected abstract ListViewHolder configureHolder(View row);
	}
	
	// Viewholder
	protected class ListViewHolder {
	}
}
