/*
 * Loads butterfly images and thumbnails from the app's assets, lists asset folders, and supplies
 * one shared font both as a Typeface and as a span over text. Thumbnails live at
 * thumbnails/<imageName>.jpg and are decoded to a requested size through BitmapHelper. Full photos
 * live at butterflies/<imageName>/<photoName> and are decoded at their stored size. The
 * BIButterfly overloads only take the image name and photo name from the butterfly and pass them
 * to the string-based loaders. The Typeface is held in a static field, so every caller shares one
 * instance.
 */
package com.bririren.butterflies.kerala.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

import com.bririren.butterflies.kerala.data.BIButterfly;

import java.io.IOException;
import java.io.InputStream;

public class Util {
	
	public static final String ASSET_BUTTERFLIES = "butterflies";
	public static final String ASSET_THUMBNAILS = "thumbnails";
	
	public static final int DRAWER_ITEM_ALL_BUTTERFLIES = 0;
	public static final int DRAWER_ITEM_FAVORITES = 1;
	public static final int DRAWER_ITEM_MALAYALAMNAMES = 2;

	/**
	 * Filled on the first getApplicationFont call and reused after that; the Context passed on
	 * later calls is not used.
	 */
	private static Typeface tf = null;

	public static final String ARG_TWO_PANE = "two_pane";

	public static Bitmap getButterflyThumbnailBitmapFromAsset(BIButterfly butterfly,
			Context thisContext, int requiredWidth, int requiredHeight) throws IOException {
		return getButterflyThumbnailBitmapFromAsset(butterfly.getButterflyImageName(), 
				thisContext, requiredWidth, requiredHeight);
	}
			
	public static Bitmap getButterflyThumbnailBitmapFromAsset(String butterflyImageName,
			Context thisContext, int requiredWidth, int requiredHeight) throws IOException {
		AssetManager am = thisContext.getAssets();
		// For image name "abc" this opens thumbnails/abc.jpg, so the name must be given without
		// its extension.
		String strName = ASSET_THUMBNAILS + "/" + butterflyImageName + ".jpg";
		InputStream is = am.open(strName);
		Bitmap bmp = BitmapHelper.decodeFile(is,
				requiredWidth, requiredHeight, true);
		is.close();
		return bmp;
	}

	public static Bitmap getButterflyBitmapFromAsset(BIButterfly butterfly, boolean random, 
			Context thisContext) throws IOException {
		// Passes TYPE_ALL, so the photo is chosen from all image types.
		return getButterflyBitmapFromAsset(butterfly, BIButterfly.ImageType.TYPE_ALL, random, thisContext);
	}

	public static Bitmap getButterflyBitmapFromAsset(String butterflyName, String photoName, 
		Context thisContext) throws IOException {
		String strName = ASSET_BUTTERFLIES + "/" + butterflyName + "/"
				+ photoName;
		return getBitmapFromAsset(strName, thisContext);
	}

	public static Typeface getApplicationFont(Context context) {
		if (tf == null) {
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/centurygothic.ttf");
		}
		return tf;
	}

	public static SpannableString getSpannableString(Context context, String text) {
		SpannableString spannable = new SpannableString(text);
		// The span runs from 0 to the full length and is exclusive at both ends, so text later
		// inserted at either edge is not covered.
		spannable.setSpan(new TypefaceSpan(context, "centurygothic"), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;		
	}
	
	
	//////////////////////////////////////////////////////////////////
	//private methods
	//////////////////////////////////////////////////////////////////
	private static Bitmap getButterflyBitmapFromAsset(BIButterfly butterfly, 
			BIButterfly.ImageType type, boolean random, Context thisContext) throws IOException {

		String photoName = "1.jpg";
		String butterflyImageName = "";
		if (butterfly != null) {
			// Index 0 takes the first thumbnail name of the given type, and that name is then used
			// as the file name inside the butterfly's folder.
			photoName = butterfly.getThumbnail(type, 0);
			butterflyImageName = butterfly.getButterflyImageName();
		}
		// Without a butterfly there is no folder, so the open fails with an IOException, which
		// callers handle.
		return getButterflyBitmapFromAsset(butterflyImageName, photoName, thisContext);
	}

	public static String[] getAssetFileList(String folderName, Context thisContext) {

		String[] fullFileList = "".split(",");
		try {
		AssetManager am = thisContext.getAssets();

			// On IOException the array from the split above is returned in place of an exception.
			fullFileList = am.list(folderName);
		} catch (IOException e) {
		}
		return fullFileList;
	}

	private static Bitmap getBitmapFromAsset(String strName, Context thisContext)
			throws IOException {

		AssetManager assets = thisContext.getAssets();

		InputStream buffer = assets.open(strName);

		BitmapFactory.Options options = new BitmapFactory.Options();
        // Lets the system reclaim the decoded pixel memory when it needs to.
        options.inPurgeable = true;
		
		// decodeStream returns null when the asset cannot be decoded as an image, so callers can
		// get null instead of an exception.
		Bitmap bitmap = BitmapFactory.decodeStream(buffer, null, options);
		buffer.close();

		return bitmap;
	}

}
