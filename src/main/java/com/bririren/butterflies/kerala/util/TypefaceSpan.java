package com.bririren.butterflies.kerala.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;

/**
 * Draws the spanned text in the font fonts/&lt;typefaceName&gt;.ttf of the app's assets.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	/**
	 * Fonts already read, by name, so that each title change does not read the font file again.
	 */
	private static final HashMap<String, Typeface> sTypefaces = new HashMap<String, Typeface>();

	private final Typeface mTypeface;

	public TypefaceSpan(Context context, String typefaceName) {
		if (!sTypefaces.containsKey(typefaceName)) {
			sTypefaces.put(typefaceName, Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName + ".ttf"));
		}
		mTypeface = sTypefaces.get(typefaceName);
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(mTypeface);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(mTypeface);
	}
}
