/*
 * Shows one butterfly's detail screen: a header with its name, first Malayalam name, favourite
 * toggle and optional thumbnail, and a three-page pager with the profile, info and
 * related-butterfly fragments, plus a banner ad along the bottom. onCreate resolves the butterfly
 * from the arguments, and onCreateView builds every view from it only when it was found. The
 * favourite set in BIMetaData is shared state: the star click changes it and then tells the host
 * activity through Callbacks, and the host can call notifyDataChanged to redraw the star after a
 * change made elsewhere. The options menu offers a video link and a web link for the same
 * butterfly.
 */
package com.bririren.butterflies.kerala.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririren.butterflies.kerala.ButterflyPhotoGalleryActivity;
import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.IOException;
import java.util.List;

/**
 * A fragment representing the detail screen of a single butterfly, with a pager for
 * its profile, info and related butterflies.
 */
public class ButterflyDetailFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Argument key for finding the butterfly by name; an ARG_ITEM_ID argument that is present and
     * non-null takes priority over it.
     */
    public static final String ARG_ITEM_NAME = "item_name";

    /**
     * The butterfly this fragment is presenting.
     */
    private BIButterfly mItem;

    /**
     * Created anew on each view build and tied to the child fragment manager, so its pages belong
     * to this fragment.
     */
    private ButterflyFragmentAdapter mAdapter;

    private ViewPager mPager;

    private PageIndicator mIndicator;

    /**
     * Read from the Util.ARG_TWO_PANE argument; picks the two-pane layouts and is passed on to the
     * profile and related pages.
     */
    private boolean mTwoPane;

    /**
     * The AdMob adview
     */
    private AdView mAdView;

    /**
     * Set only once updateButterflyDetailsView has run, so notifyDataChanged depends on a
     * butterfly having been found.
     */
    private ImageView ivFavorite;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ButterflyDetailFragment() {
    }


    /**
     * Pages are created in a fixed order: 0 profile, 1 info, 2 related. Each is given the
     * butterfly object directly rather than through arguments.
     */
    private class ButterflyFragmentAdapter extends FragmentStatePagerAdapter {
        private BIButterfly butterfly;

        public ButterflyFragmentAdapter(FragmentManager fm, BIButterfly butterfly) {
            super(fm);
            this.butterfly = butterfly;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = ButterflyDetailProfileFragment.newInstance(butterfly, mTwoPane);
                    break;
                case 1:
                    f = ButterflyDetailInfoFragment.newInstance(butterfly);
                    break;
                case 2:
                    f = ButterflyDetailRelatedFragment.newInstance(butterfly, mTwoPane);
                    break;
                // Unreachable while getCount returns 3; any other position would give the pager a
                // null fragment.
                default:
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class saves and detaches the page, the page is also removed in its
            // own committed transaction.
            super.destroyItem(container, position, object);
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
            System.gc();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes the pager discard and recreate all pages
            // whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments to be set before the fragment is added; with none, getArguments
        // returns null here. The name lookup runs first so that a usable ID overwrites its result.
        if (getArguments().containsKey(ARG_ITEM_NAME)) {
            mItem = BIMetaData.getButterflyByName(getArguments().getString(ARG_ITEM_NAME));
        }
        if (getArguments().containsKey(ARG_ITEM_ID) && getArguments().getString(ARG_ITEM_ID) != null) {
            mItem = BIMetaData.getButterfly(getArguments().getString(ARG_ITEM_ID));
        }
        if (getArguments().containsKey(Util.ARG_TWO_PANE)) {
            mTwoPane = getArguments().getBoolean(Util.ARG_TWO_PANE);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        int layoutId = R.layout.fragment_item_detail;
        if (mTwoPane) {
            layoutId = R.layout.fragment_item_detail_twopane;
        }
        View rootView = inflater.inflate(layoutId, container, false);

        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.item_detail);
        // Show the butterfly details only when a butterfly was found.
        if (mItem != null) {
            // When mItem is null the pager, header and star are never set up, and the detail block
            // is hidden.
            updateButterflyDetailsView(rootView);
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
        // The ad is built in code and added as the last child, so it sits above the content at
        // bottom-centre. The cast requires both detail layouts to have a FrameLayout root.
        mAdView = new AdView(this.getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.admob_key));
        FrameLayout.LayoutParams adsParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER);

        // Add the adView to it
        ((FrameLayout) rootView).addView(mAdView, adsParams);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mAdView.loadAd(adRequest);
        return rootView;
    }

    /**
     * A no-op listener, so mCallbacks is never null whether or not the host implements Callbacks.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        public void onFavoriteChanged(String id) {
        }
    };

    private Callbacks mCallbacks = sDummyCallbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callbacks keeps the no-op listener, and favourite changes
        // are then not reported.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets to the no-op listener so the detached activity is not called or kept.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onCreateOptionsMenu(
            Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mItem != null) {
            inflater.inflate(R.menu.menu_detail, menu);
            // The menu appears only for a found butterfly, and the video entry is dropped when its
            // video ID is null or blank.
            if (mItem.getVideoId() == null || mItem.getVideoId().trim().length() <= 0) {
                menu.removeItem(R.id.video);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.video:
                try {
                    // First tries the YouTube app scheme. If no activity handles it,
                    // ActivityNotFoundException triggers the fallback to the web watch URL with
                    // the same ID.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + mItem.getVideoId()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + mItem.getVideoId()));
                    startActivity(intent);
                }
                break;
            case R.id.website:
                // Opens the butterfly's web URL in whatever activity handles ACTION_VIEW.
                Uri uri = Uri.parse(mItem.getWebUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onDestroy() {
        // All three ad hooks check for null because the ad view exists only after onCreateView. It
        // is paused before the superclass call and resumed after it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void notifyDataChanged() {
        // Redraws the star from the shared favourite set: filled when the ID is in the set,
        // outlined otherwise. Needs mItem and ivFavorite set, which holds only after a butterfly
        // was found and its view built.
        ivFavorite.setImageDrawable(getResources().getDrawable(BIMetaData.getFavoriteButterflyIds().contains(mItem.getButterflyId()) ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important));
    }

    private void updateButterflyDetailsView(View rootView) {
        Typeface tf = Util.getApplicationFont(getActivity());

        // The pager is backed by this fragment's child fragment manager, so its pages go with this
        // fragment. The extra notify after attaching the indicator makes the pager rebuild its pages.
        mAdapter = new ButterflyFragmentAdapter(getChildFragmentManager(), mItem);
        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mAdapter.notifyDataSetChanged();

        TextView tvButterflyName = (TextView) rootView.findViewById(R.id.tvButterflyName);
        tvButterflyName.setTypeface(tf);
        tvButterflyName.setText(mItem.getButterflyName());

        TextView tvMalayalamName = (TextView) rootView.findViewById(R.id.tvMalayalamName);
        // Only the first Malayalam name goes in the header; the profile page lists the rest from
        // index 1. An empty list hides this view.
        List<String> malayalamNames = BIMetaData.getMalayalamNames(mItem.getButterflyName());
        if (malayalamNames.size() > 0) {
            tvMalayalamName.setTypeface(tf);
            tvMalayalamName.setText(malayalamNames.get(0));
            tvMalayalamName.setVisibility(View.VISIBLE);
        } else {
            tvMalayalamName.setVisibility(View.GONE);
        }

        ivFavorite = (ImageView) rootView.findViewById(R.id.ivFavorite);

        ivFavorite.setImageDrawable(getResources().getDrawable(BIMetaData.getFavoriteButterflyIds().contains(mItem.getButterflyId()) ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important));
        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership in the shared favourite set and sets the matching icon
                // directly, then reports the ID to the host so it can refresh other views.
                if (BIMetaData.getFavoriteButterflyIds().contains(mItem.getButterflyId())) {
                    BIMetaData.removeFavoriteButterfly(mItem.getButterflyId());
                    ivFavorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_rating_not_important));
                } else {
                    BIMetaData.addFavoriteButterfly(mItem.getButterflyId());
                    ivFavorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_rating_important));
                }
                mCallbacks.onFavoriteChanged(mItem.getButterflyId());
            }
        });

        ImageView ivPhoto = (ImageView) rootView.findViewById(R.id.imgPhoto);
        // Not every layout contains the thumbnail view. The image is decoded at 100 by 100, and a
        // failed asset read falls back to the app icon with no gallery click.
        if (ivPhoto != null) {
            try {
                Bitmap butterflyImage = Util.getButterflyThumbnailBitmapFromAsset(mItem, getActivity(), 100, 100);
                ivPhoto.setImageBitmap(butterflyImage);
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent galleryIntent = new Intent(ButterflyDetailFragment.this.getActivity(), ButterflyPhotoGalleryActivity.class);
                        // Uses the literal key "item_id", which equals ARG_ITEM_ID, to pass the ID
                        // to the gallery.
                        galleryIntent.putExtra("item_id", mItem.getButterflyId());
                        startActivity(galleryIntent);
                    }
                });
            } catch (IOException e) {
                ivPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon));
            }
        }

    }

    /**
     * Implemented by host activities that want to hear about favourite changes made on this
     * screen.
     */
    public static interface Callbacks {
        /**
         * Callback for when a butterfly's favorite state has changed.
         */
        public void onFavoriteChanged(String id);
    }
}
