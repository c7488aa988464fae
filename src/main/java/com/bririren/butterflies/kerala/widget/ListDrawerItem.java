package com.bririren.butterflies.kerala.widget;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bririren.butterflies.kerala.R;

/**
 * A navigation drawer row showing a name and a count. Choosing it loads the fragment class
 * fragmentName with the "key=value" parameters; an empty fragmentName is a row that launches
 * another app.
 */
public class ListDrawerItem implements DrawerItem {

	private final String name;
	private String count;
	private final String fragmentName;
	private final String parameters;

	public ListDrawerItem(String name, String count, String fragmentName, String parameters) {
		this.name = name;
		this.count = count;
		this.fragmentName = fragmentName;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFragmentName() {
		return fragmentName;
	}

	public String getParameters() {
		return parameters;
	}

	@Override
	public int getViewType() {
		return DrawerItemArrayAdapter.RowType.LIST_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, Typeface tf, View convertView) {
		View view;
		// A recycled row is reused as is and must have been inflated from the list item layout.
		if (convertView == null) {
			view = inflater.inflate(R.layout.drawer_list_item, null);
		} else {
			view = convertView;
		}

		TextView text1 = (TextView) view.findViewById(android.R.id.text1);
		text1.setTypeface(tf);
		text1.setText(name);
		TextView text2 = (TextView) view.findViewById(android.R.id.text2);
		text2.setTypeface(tf);
		text2.setText(count);

		return view;
	}

}
