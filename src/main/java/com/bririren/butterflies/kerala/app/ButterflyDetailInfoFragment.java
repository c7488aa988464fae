/*
 * Pager page that shows a butterfly's descriptive text as HTML in the app font. The butterfly is
 * given through newInstance and kept in a field, not in arguments. An instance the framework
 * recreates therefore has no butterfly, and its layout is left unfilled.
 */
package com.bririren.butterflies.kerala.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.util.Util;

public class ButterflyDetailInfoFragment extends Fragment {
    private BIButterfly butterfly;

    public static ButterflyDetailInfoFragment newInstance(BIButterfly butterfly) {
        ButterflyDetailInfoFragment fragment = new ButterflyDetailInfoFragment();
        fragment.butterfly = butterfly;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bird_info, container, false);
        if (butterfly != null) {
            updateButterflyDetailsView(rootView);
        }
        return rootView;
    }

    private void updateButterflyDetailsView(View rootView) {
        Typeface tf = Util.getApplicationFont(getActivity());

        TextView lblInfo = (TextView) rootView.findViewById(R.id.lblInfo);
        lblInfo.setTypeface(tf);
        TextView tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
        // The info text is placed inside a transparent table cell with white text. Any markup it
        // holds is parsed by Html.fromHtml along with the wrapper.
        String html = "<table width=\"100%\" style=\"background-color : transparent\"><tr><td style=\"background-color : transparent; color: #fff\">" + butterfly.getButterflyInfo() + "</td></tr></table>";
        tvInfo.setTypeface(tf);
        tvInfo.setText(Html.fromHtml(html));
    }
}
