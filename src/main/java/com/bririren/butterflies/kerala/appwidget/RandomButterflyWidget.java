/*
 * Refreshes the home-screen widget with one randomly chosen butterfly. onUpdate points BIMetaData
 * at the context and takes the cached list of butterflies that have a widget-suitable photo. It
 * picks one, loads its bitmap through Util, and fills the layout with picture, name, info and an
 * optional Malayalam name. BIMetaData.setContext must run before the list is fetched, because the
 * parser that loading triggers is built from that context.
 */
package com.bririren.butterflies.kerala.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomButterflyWidget extends AppWidgetProvider {

	public static String ACTION_WIDGET_VIEW_BUTTERFLYINFO = "WidgetViewButterflyInfo";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		try {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.butterflyinfo_widget_layout);
			// The update goes to every instance of this provider through the ComponentName, so the
			// appWidgetIds argument is not consulted and all placed widgets show the same
			// butterfly.
			ComponentName thisWidget = new ComponentName(context,
					RandomButterflyWidget.class);
			BIMetaData.setContext(context);
			ArrayList<BIButterfly> butterflyList = BIMetaData
					.getButterfliesForWidget();
			int butterflyListSize = 0;
			if (butterflyList != null) {
				butterflyListSize = butterflyList.size();
			}
			// With a null or empty list, a null entry or a null bitmap, nothing is pushed and the
			// widget keeps what it showed before.
			if (butterflyListSize > 0) {
				// Pick one random butterfly
				Random random = new Random();
				// nextInt(n) returns 0 to n-1, so with 12 butterflies any index from 0 to 11 can
				// come up.
				int newButterflyIndex = random
						.nextInt(butterflyListSize);
				BIButterfly butterfly = butterflyList
						.get(newButterflyIndex);
				if (butterfly != null) {
					String butterflyName = butterfly.getButterflyName();
					String butterflyInformation = butterfly.getButterflyInfo();
					Bitmap butterflyImage = Util
							.getButterflyBitmapFromAsset(butterfly, true,
									context);
					if (butterflyImage != null) {
						// Show the first Malayalam name, or hide the label when there is none
						List<String> malayalamNames = BIMetaData
								.getMalayalamNames(butterfly
										.getButterflyName());
						// A butterfly with no mapping gets a one-element list holding "" from
						// BIMetaData's split, so the blank check, not the size check, is what
						// hides the label in that case.
						if (malayalamNames != null
								&& malayalamNames.size() > 0
								&& malayalamNames.get(0).trim().length() > 0) {
							remoteViews.setTextViewText(
									R.id.lblMalayalamName,
									malayalamNames.get(0));
							// Shown again after a butterfly without a name hid them on the
							// reused widget view.
							remoteViews.setViewVisibility(
									R.id.lblSeparater, View.VISIBLE);
							remoteViews.setViewVisibility(
									R.id.lblMalayalamName, View.VISIBLE);
						} else {
							remoteViews.setViewVisibility(
									R.id.lblSeparater, View.GONE);
							remoteViews.setViewVisibility(
									R.id.lblMalayalamName, View.GONE);
						}
						remoteViews.setImageViewBitmap(R.id.imgButterfly,
								butterflyImage);
						remoteViews.setTextViewText(R.id.lblName, butterflyName);
						remoteViews.setTextViewText(R.id.lblInfo,
								butterflyInformation);
						appWidgetManager.updateAppWidget(thisWidget,
								remoteViews);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while loading data or building views is logged and swallowed, so the
			// widget keeps its previous content instead of the update crashing.
			Log.e("RandomButterflyWidget", "Widget update failed", e);
		}
	}
}
