/*
 * Adapts the drawer rows for a ListView. Each DrawerItem picks its own view type and builds its
 * own row view, while the adapter only supplies the shared inflater and the app font, which is
 * read once here.
 */
package com.bririren.butterflies.kerala.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bririren.butterflies.kerala.util.Util;

import java.util.List;

/**
 * Hands each drawer row its view type and lets the row build its own view in the app font.
 */
public class DrawerItemArrayAdapter extends ArrayAdapter<DrawerItem> {

	public enum RowType {
		LIST_ITEM, HEADER_ITEM
	}

	private final LayoutInflater mInflater;
	private final Typeface tf;

	public DrawerItemArrayAdapter(Context context, List<DrawerItem> items) {
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
		tf = Util.getApplicationFont(context);
	}

	@Override
	public int getViewTypeCount() {
		// The list keeps one recycling pool per type, so each item's getViewType must be a RowType
		// ordinal, here 0 or 1.
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(mInflater, tf, convertView);
	}

}
