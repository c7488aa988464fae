/*
 * Pager page listing the butterflies related to the current one and letting the user open one of
 * them. The related IDs come from a comma-separated string, are resolved through BIMetaData, and
 * fill a ListView. Each row stores its butterfly ID as the tag of its text view, and the click
 * listener reads that tag back. In two-pane mode a click asks MainActivity to move its list to
 * that butterfly; otherwise it starts ButterflyDetailActivity.
 */
package com.bririren.butterflies.kerala.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.ButterflyDetailActivity;
import com.bririren.butterflies.kerala.MainActivity;
import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;

import java.util.ArrayList;

/**
 * State comes only from newInstance, so an instance the framework recreates has no butterfly and
 * its list is left empty.
 */
public class ButterflyDetailRelatedFragment extends Fragment {
    private BIButterfly butterfly;
    private boolean mTwoPane;

    public static ButterflyDetailRelatedFragment newInstance(BIButterfly butterfly, boolean mTwoPane) {
        ButterflyDetailRelatedFragment fragment = new ButterflyDetailRelatedFragment();
        fragment.butterfly = butterfly;
        fragment.mTwoPane = mTwoPane;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_related_birds, container, false);
        if (butterfly != null) {
            updateButterflyDetailsView(rootView);
        }
        return rootView;
    }

    private void updateButterflyDetailsView(View rootView) {
        Typeface tf = Util.getApplicationFont(getActivity());

        TextView lblRelatedButterflies = (TextView) rootView.findViewById(R.id.lblRelatedButterflies);
        lblRelatedButterflies.setTypeface(tf);

        TextView tvEmpty = (TextView) rootView.findViewById(android.R.id.empty);
        tvEmpty.setTextColor(getResources().getColor(R.color.brown_darker));
        tvEmpty.setTypeface(tf);

        ListView lvRelatedButterflies = (ListView) rootView.findViewById(R.id.lvRelatedButterflies);
        String relatedButterflies = butterfly.getRelatedButterflies();
        // A null or blank related string shows the empty-text view instead of the list.
        if (relatedButterflies != null && relatedButterflies.trim().length() > 0) {
            lvRelatedButterflies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The ID is read from the tag that getView put on the row's text view, not
                    // from position. It is turned into a String with String.valueOf.
                    String hiddenId = String.valueOf(((TextView) view.findViewById(android.R.id.text1)).getTag());
                    FragmentActivity fa = ButterflyDetailRelatedFragment.this.getActivity();
                    // In two-pane mode the click does nothing unless the host is MainActivity.
                    if (mTwoPane) {
                        if (fa instanceof MainActivity) {
                            ((MainActivity) fa).moveToButterflyList(hiddenId);
                        }
                    } else {
                        Intent intent = new Intent(fa, ButterflyDetailActivity.class);
                        // Passes the ID under the key ButterflyDetailFragment reads in onCreate,
                        // so the new screen looks the butterfly up by ID.
                        intent.putExtra(ButterflyDetailFragment.ARG_ITEM_ID, hiddenId);
                        fa.startActivity(intent);
                    }
                }
            });
            ArrayList<BIButterfly> butterflies = new ArrayList<BIButterfly>();
            // For example, "12,15" gives lookups for "12" and "15". The pieces are not trimmed,
            // and IDs that do not resolve are skipped. If none resolve, the list is still shown
            // with no rows and the empty text stays hidden.
            for (String id : relatedButterflies.split(",")) {
                BIButterfly rButterfly = BIMetaData.getButterfly(id);
                if (rButterfly != null) {
                    butterflies.add(rButterfly);
                }
            }
            // Rows are inflated in getView, so the layout ID passed here is used only by the
            // ArrayAdapter constructor.
            BIButterflyAdapter adapter = new BIButterflyAdapter(getActivity(), R.layout.simple_list_item_activated_1, butterflies);
            lvRelatedButterflies.setAdapter(adapter);
            lvRelatedButterflies.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            lvRelatedButterflies.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private class BIButterflyAdapter extends ArrayAdapter<BIButterfly> {

        /**
         * The same list given to ArrayAdapter; getView reads rows from it by position.
         */
        private ArrayList<BIButterfly> items;

        public BIButterflyAdapter(Context context, int textViewResourceId, ArrayList<BIButterfly> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses a recycled row when there is one and inflates a new one only when convertView
            // is null.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(android.R.layout.simple_list_item_activated_1, null);
            }
            BIButterfly butterfly = items.get(position);
            if (butterfly != null) {
                TextView tt = (TextView) v.findViewById(android.R.id.text1);
                Typeface tf = Util.getApplicationFont(getContext());
                // Text size 16 is in density-independent pixels, so it stays the same physical
                // size across screen densities.
                tt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tt.setText(butterfly.getButterflyName());
                // The tag holds the butterfly ID that the item click listener reads back to open
                // that butterfly.
                tt.setTag(butterfly.getButterflyId());
                tt.setTypeface(tf);
                int color=getResources().getColor(R.color.brown_darker);
                tt.setTextColor(color);
            }
            return v;
        }
    }
}
