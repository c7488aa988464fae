package com.bririren.butterflies.kerala.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes image streams to bitmaps of a required size.
 */
public class BitmapHelper {

	/**
	 * Decodes the stream and scales the image to requiredWidth x requiredHeight; filter smooths
	 * the scaled pixels. Gives null when the stream holds no image.
	 */
	public static Bitmap decodeFile(InputStream is, int requiredWidth, int requiredHeight, boolean filter) {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, requiredWidth, requiredHeight, filter);
	}
}
