package com.bririren.butterflies.kerala.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the font fonts/&lt;typefaceName&gt;.ttf of the app's assets.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	private final Typeface mTypeface;

	public TypefaceSpan(Context context, String typefaceName) {
		mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName + ".ttf");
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
