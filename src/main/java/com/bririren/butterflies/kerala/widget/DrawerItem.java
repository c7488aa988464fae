/*
 * Drawer rows report a view type and build or refill their view.
 */
package com.bririren.butterflies.kerala.widget;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

public interface DrawerItem {
	int getViewType();
	View getView(LayoutInflater inflater, Typeface tf, View convertView);
}
