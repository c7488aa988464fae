/*
 * Builds the photo gallery screen in code, with no layout file. It looks up the butterfly named by
 * the "item_id" extra. For each of its photos, in the order getPhotos gives them, it stacks an
 * image and then a comment in the app font. The stack is one vertical column wrapped in a scroll
 * view. Each image is read from assets using the butterfly's image name and the photo's file name.
 */
package com.bririren.butterflies.kerala;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;
import com.bririren.butterflies.kerala.xml.BIButterflyPhotoLocation;

import java.io.IOException;

/**
 * Shows every photo of the butterfly given in the "item_id" extra, each above its comment.
 */
public class ButterflyPhotoGalleryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface tf = Util.getApplicationFont(this);
        BIButterfly butterfly = BIMetaData.getButterfly(getIntent().getStringExtra("item_id"));
        setTitle(butterfly.getButterflyName());

        LinearLayout llPhotos = new LinearLayout(this);
        llPhotos.setOrientation(LinearLayout.VERTICAL);
        for (BIButterflyPhotoLocation photo : butterfly.getPhotos()) {
            ImageView ivPhoto = new ImageView(this);
            // adjustViewBounds lets the view resize to keep the bitmap's aspect ratio, so photos
            // of any shape are not stretched.
            ivPhoto.setAdjustViewBounds(true);
            try {
                ivPhoto.setImageBitmap(Util.getButterflyBitmapFromAsset(butterfly.getButterflyImageName(), photo.getFileName(), this));
            } catch (IOException e) {
                // A missing photo file shows the app icon in its place.
                ivPhoto.setImageResource(R.drawable.icon);
            }
            // The image is added before its comment, so the column alternates image, text, image,
            // text; the gallery test relies on children 0 and 2 being images.
            llPhotos.addView(ivPhoto);
            TextView tvComment = new TextView(this);
            tvComment.setTypeface(tf);
            tvComment.setText(photo.getPhotoInfo());
            llPhotos.addView(tvComment);
        }
        // A ScrollView takes only one direct child, hence the single LinearLayout that holds every
        // photo.
        ScrollView svPhotos = new ScrollView(this);
        svPhotos.addView(llPhotos);
        setContentView(svPhotos);
    }
}
