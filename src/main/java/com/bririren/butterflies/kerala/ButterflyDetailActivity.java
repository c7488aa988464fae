package com.bririren.butterflies.kerala;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bririren.butterflies.kerala.app.ButterflyDetailFragment;

/**
 * The detail screen on a phone. It shows a {@link ButterflyDetailFragment} whose arguments are
 * this activity's intent extras (item_id or item_name, and two_pane); the fragment adds its Video
 * and Website items to the action bar.
 */
public class ButterflyDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            ButterflyDetailFragment fragment = new ButterflyDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
