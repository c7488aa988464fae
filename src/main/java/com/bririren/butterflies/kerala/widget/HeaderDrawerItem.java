/*
 * Renders a drawer section header: a bold 14dip label that shows the given name in the typeface
 * passed in.
 */
package com.bririren.butterflies.kerala.widget;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bririren.butterflies.kerala.R;

public class HeaderDrawerItem implements DrawerItem {

	private final String name;

	public HeaderDrawerItem(String name) {
		this.name = name;
	}

	@Override
	public int getViewType() {
		// Returning the adapter's HEADER_ITEM ordinal means the list recycles only header views
		// into this item.
		return DrawerItemArrayAdapter.RowType.HEADER_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, Typeface tf, View convertView) {
		View view;
		// A recycled view is reused as it is, so it must have been inflated from
		// drawer_header_item.
		if (convertView == null) {
			view = inflater.inflate(R.layout.drawer_header_item, null);
		} else {
			view = convertView;
		}

		TextView text = (TextView) view.findViewById(R.id.separator);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		text.setTypeface(tf, Typeface.BOLD);
		text.setText(name);

		return view;
	}

}
