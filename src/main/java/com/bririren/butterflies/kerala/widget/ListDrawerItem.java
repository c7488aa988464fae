package com.bririren.butterflies.kerala.widget;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bririren.butterflies.kerala.R;

/**
 * A navigation drawer row showing a name (str1) and a count (str2). Choosing it loads the
 * fragment class fragmentName with the "key=value" parameters; an empty fragmentName is a row
 * that launches another app.
 */
public class ListDrawerItem implements DrawerItem {

	private final String str1;
	private String str2;
	private final String fragmentName;
	private final String parameters;

	public ListDrawerItem(String str1, String str2, String fragmentName, String parameters) {
		this.str1 = str1;
		this.str2 = str2;
		this.fragmentName = fragmentName;
		this.parameters = parameters;
	}

	public String getStr1() {
		return str1;
	}

	public void setStr2(String str2) {
		this.str2 = str2;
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
			view = (View) inflater.inflate(R.layout.drawer_list_item, null);
		} else {
			view = convertView;
		}

		TextView text1 = (TextView) view.findViewById(android.R.id.text1);
		text1.setTypeface(tf);
		text1.setText(str1);
		TextView text2 = (TextView) view.findViewById(android.R.id.text2);
		text2.setTypeface(tf);
		text2.setText(str2);

		return view;
	}

}
