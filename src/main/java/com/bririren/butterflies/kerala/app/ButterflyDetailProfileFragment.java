/*
 * Pager page for a butterfly's profile: a tappable photo that opens the gallery, its scientific
 * name, its family, and any alternative Malayalam names. Its state comes only from newInstance, so
 * an instance the framework recreates has no butterfly and shows the bare layout. The mTwoPane
 * flag chooses the layout only. Each optional row is shown or hidden together with its label,
 * depending on whether there is data for it.
 */
package com.bririren.butterflies.kerala.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.ButterflyPhotoGalleryActivity;
import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ButterflyDetailProfileFragment extends Fragment {
    private BIButterfly butterfly;
    private boolean mTwoPane;

    public static ButterflyDetailProfileFragment newInstance(BIButterfly butterfly, boolean mTwoPane) {
        ButterflyDetailProfileFragment fragment = new ButterflyDetailProfileFragment();
        fragment.butterfly = butterfly;
        fragment.mTwoPane = mTwoPane;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The two-pane layout may leave out the photo view, which is why
        // updateButterflyDetailsView checks it for null.
        int layoutId = R.layout.fragment_bird_profile;
        if (mTwoPane) {
            layoutId = R.layout.fragment_butterfly_profile_twopane;
        }
        View rootView = inflater.inflate(layoutId, container, false);
        if (butterfly != null) {
            updateButterflyDetailsView(rootView);
        }
        return rootView;
    }

    private void updateButterflyDetailsView(View rootView) {
        Typeface tf = Util.getApplicationFont(getActivity());
        ImageView ivPhoto = (ImageView) rootView.findViewById(R.id.imgPhoto);
        if (ivPhoto != null) {
            try {
                // Loads the full image, not the 100 by 100 thumbnail the detail header uses. A
                // failed asset read shows the app icon and sets no gallery click.
                Bitmap butterflyImage = Util.getButterflyBitmapFromAsset(butterfly, false, getActivity());
                ivPhoto.setImageBitmap(butterflyImage);
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent galleryIntent = new Intent(ButterflyDetailProfileFragment.this.getActivity(), ButterflyPhotoGalleryActivity.class);
                        galleryIntent.putExtra("item_id", butterfly.getButterflyId());
                        startActivity(galleryIntent);
                    }
                });
            } catch (IOException e) {
                ivPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon));
            }
        }

        TextView lblScientificName = (TextView) rootView.findViewById(R.id.lblScientificName);
        TextView tvScientificName = (TextView) rootView.findViewById(R.id.tvScientificName);
        lblScientificName.setTypeface(tf);
        tvScientificName.setTypeface(tf, Typeface.ITALIC);

        // A null or whitespace-only scientific name hides both the value and its label.
        if (butterfly.getScientificName() != null && butterfly.getScientificName().trim().length() > 0) {
            tvScientificName.setText(butterfly.getScientificName());
            lblScientificName.setVisibility(View.VISIBLE);
            tvScientificName.setVisibility(View.VISIBLE);
        } else {
            lblScientificName.setVisibility(View.GONE);
            tvScientificName.setVisibility(View.GONE);
        }

        TextView lblFamily = (TextView) rootView.findViewById(R.id.lblFamily);
        lblFamily.setTypeface(tf);
        TextView tvFamily = (TextView) rootView.findViewById(R.id.tvFamily);
        // The butterfly stores a family key, and the display name comes from the family record
        // BIMetaData returns for that key.
        tvFamily.setText(BIMetaData.getFamily(butterfly.getFamily()).getFamilyName());
        tvFamily.setTypeface(tf);

        ArrayList<String> malayalamNames = new ArrayList<String>();
        List<String> allMalayalamNames = BIMetaData.getMalayalamNames(butterfly.getButterflyName());
        // Starts at index 1 because the first name is already shown in the detail header. A list
        // with zero or one entry leaves nothing, which hides the section.
        for (int index = 1; index < allMalayalamNames.size(); index++) {
            malayalamNames.add(allMalayalamNames.get(index));
        }
        TextView gvMalayalam = (TextView) rootView.findViewById(R.id.gvAltMalayalam);
        TextView lblAltMalayalamNames = (TextView) rootView.findViewById(R.id.lblAltMalayalamNames);
        View vAltMalayalamNames = rootView.findViewById(R.id.vAltMalayalamNames);
        lblAltMalayalamNames.setTypeface(tf);

        if (malayalamNames.size() > 0) {
            // Builds the text from List.toString with the brackets removed. For example, names
            // ["A", "B", "C"] give [B, C] here, and the text shown is "B, C".
            gvMalayalam.setText(malayalamNames.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
            gvMalayalam.setTypeface(tf);
            gvMalayalam.setVisibility(View.VISIBLE);
            lblAltMalayalamNames.setVisibility(View.VISIBLE);
            vAltMalayalamNames.setVisibility(View.VISIBLE);
        } else {
            gvMalayalam.setVisibility(View.GONE);
            lblAltMalayalamNames.setVisibility(View.GONE);
            vAltMalayalamNames.setVisibility(View.GONE);
        }
    }
}
