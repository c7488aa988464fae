/*
 * Builds the about screen. It applies the app font to the title, version and developer labels. It
 * fills a three-row list whose taps open web pages through ACTION_VIEW intents. It reads the
 * version name from the PackageManager. The inner adapter draws each row from a label and icon
 * pair, and the activity's font field is shared with it.
 */
package com.bririren.butterflies.kerala;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.util.Util;

import java.util.ArrayList;

public class AboutUsActivity extends Activity {

    /**
     * Loaded once in onCreate and reused by GridDataAdapter.getView for every row, so it must be
     * set before the list is given its adapter.
     */
    private Typeface tf;
    private GridDataAdapter m_adapter1;
    /**
     * Row order matters here, because the click handler maps list positions 0 to 2 to the three
     * rows in the order they are added.
     */
    private ArrayList<GridData> m_rows1 = new ArrayList<GridData>();


    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_us);
        tf = Util.getApplicationFont(this);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tf);
        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvVersion.setTypeface(tf);
        TextView tvDeveloper = (TextView) findViewById(R.id.tvDeveloper);
        tvDeveloper.setTypeface(tf);
        ListView lvGroup1 = (ListView) findViewById(R.id.lvGroup1);
        m_rows1.add(new GridData(getString(R.string.apppage_menu), R.drawable.appicon));
        m_rows1.add(new GridData(getString(R.string.moreapps_menu), R.drawable.more));
        m_rows1.add(new GridData(getString(R.string.website_menu), R.drawable.web));
        m_adapter1 = new GridDataAdapter(this, R.layout.menu_row, m_rows1);
        lvGroup1.setAdapter(m_adapter1);

        lvGroup1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent nextActivity = null;
                Uri uri;
                // Positions follow the add order: 0 opens this app's store page, built from its
                // own package name, 1 opens the developer listing, and 2 opens the website. Any
                // other position leaves nextActivity null, so nothing is started.
                switch (position) {
                    case 0:
                        uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                        nextActivity = new Intent(Intent.ACTION_VIEW, uri);
                        break;
                    case 1:
                        uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sampledev");
                        nextActivity = new Intent(Intent.ACTION_VIEW, uri);
                        break;
                    case 2:
                        uri = Uri.parse("http://www.sampledev.example");
                        nextActivity = new Intent(Intent.ACTION_VIEW, uri);
                        break;
                }
                if (nextActivity != null) {
                    AboutUsActivity.this.startActivity(nextActivity);
                }
            }
        });
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        // If the package lookup fails, the title and version keep whatever the layout holds. The
        // developer line below is set either way.
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            tvTitle.setText(getString(R.string.app_name));
            // For example, a versionName of "1.2" is shown as "Version 1.2".
            tvVersion.setText("Version " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvDeveloper.setText("Developed by Sampledev.example");
    }

    /**
     * An unchanging pair of row label and drawable resource id, read only by the adapter.
     */
    private class GridData {
        private String text;
        private int imageId;

        public GridData(String text, int imageId) {
            this.text = text;
            this.imageId = imageId;
        }

        public String getText() {
            return text;
        }

        public int getImageId() {
            return imageId;
        }

    }

    /**
     * Keeps its own reference to the same list it passes to ArrayAdapter, and looks up rows by
     * position in it.
     */
    private class GridDataAdapter extends ArrayAdapter<GridData> {
        private ArrayList<GridData> items;

        public GridDataAdapter(Context context, int textViewResourceId, ArrayList<GridData> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new row is inflated only when none is offered,
            // so scrolling does not inflate a view per row.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.menu_row, null);
            }
            final GridData o = items.get(position);
            // Font and size are reapplied on every bind, because a recycled view arrives with
            // whatever state it had before.
            if (o != null) {
                TextView tv = (TextView) v.findViewById(R.id.toptext);
                tv.setTypeface(tf);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                ImageView iv = (ImageView) v.findViewById(R.id.icon);
                tv.setText(o.getText());
                iv.setImageResource(o.getImageId());
            }
            return v;
        }
    }
}
