/*
 * Shows a start screen whose three labels use the app font, with an info icon that opens
 * AboutUsActivity and a tap anywhere on the outer layout that continues to MainActivity. Each
 * resume checks Google Play services and, for three recoverable results, shows the services error
 * dialog under request code 1. onActivityResult answers a cancel on that code with a toast. Before
 * moving on, the tap handler rebuilds the database from assets unless the launching intent carries
 * a "breadCrumbs" string extra.
 */
package com.bririren.butterflies.kerala;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;
import com.bririren.butterflies.kerala.xml.BIButterflyPhotoLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

public class StartActivity extends Activity implements OnClickListener {
	private static final String LOG_TAG = StartActivity.class.getSimpleName();
	
	private TextView tvStartTitle;
	private TextView tvStartDetails;
	private TextView tvStartSwipe;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before setContentView or the framework throws. The
        // icon drawable can only be set after the content view exists.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
		
		setContentView(R.layout.start);
		
		getWindow().setFeatureDrawableResource(
                Window.FEATURE_LEFT_ICON, R.drawable.icon);
		
		Typeface tf = Util.getApplicationFont(this);
		
		this.tvStartTitle = (TextView) findViewById(R.id.tvStartTitle);
		tvStartDetails = (TextView) findViewById(R.id.tvStartDetails);
		tvStartSwipe = (TextView) findViewById(R.id.tvStartSwipe);
        
		ImageView ivInfo = (ImageView) findViewById(R.id.ivInfo);
		ivInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(StartActivity.this, AboutUsActivity.class);
				startActivity(i);
			}
		});
		
        RelativeLayout rlOuter = (RelativeLayout) findViewById(R.id.rlOuter);
        rlOuter.setOnClickListener(this);
        
        tvStartTitle.setTypeface(tf);
        tvStartDetails.setTypeface(tf);
        tvStartSwipe.setTypeface(tf);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			
        // If Google Play services is not available
        if (resultCode != ConnectionResult.SUCCESS) {
        
	        // Only these three results get a dialog; any other failure code leaves the screen as
	        // it is. The request code 1 given to getErrorDialog is the one matched in
	        // onActivityResult.
	        switch (resultCode) {
	        case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
	        case ConnectionResult.SERVICE_MISSING:
	        case ConnectionResult.SERVICE_DISABLED:
	        
	            // Get the error dialog from Google Play services
	            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
	                    this,
	                    1);
	        
	            errorDialog.show();
	            
	        }
        }
	}
	
	@Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) 
    {
        // Case 1 pairs with the request code used for the Play services error dialog; every other
        // code is passed to the superclass.
        switch(requestCode) {
            case 1:
                if(resultCode == RESULT_CANCELED) 
                {
                    Toast.makeText(StartActivity.this, "Google Play Services must be installed.",
                        Toast.LENGTH_SHORT).show();
                }
                break;
            default:
            	super.onActivityResult(requestCode,resultCode,data);
            	break;
        }
    }
	
	@Override
	public void onClick(View view) {				
    	Bundle bundle = this.getIntent().getExtras();
    	// Rebuild when the intent has no extras or no "breadCrumbs" string. For example, an intent
    	// with no extras gives bundle == null, so rebuildDb is true.
    	boolean rebuildDb = (bundle == null || bundle.getString("breadCrumbs") == null);
    	if (rebuildDb) {
            
			Context c = getApplicationContext();
			// rebuild the database from assets
			BIMetaData.setContext(c);
			BIMetaData.deleteDb();
			BIMetaData.loadDatabase();
    	}
    	
		Intent iMainActivity = new Intent(StartActivity.this,
				MainActivity.class);
		startActivity(iMainActivity);
	}
	
	@SuppressWarnings("unused")
	private void sanityCheck() {
		Log.i(LOG_TAG, "doing sanity check...");
		ArrayList<String> names= new ArrayList<String>();
		for (BIButterfly butterfly: BIMetaData.getButterflies()) {
			names.add(butterfly.getButterflyImageName());
			try {
				Util.getButterflyThumbnailBitmapFromAsset(butterfly.getButterflyImageName(), StartActivity.this, 100, 100);
			} catch (Exception e) {
				Log.i(LOG_TAG, "thumbnail missing for butterfly = " + butterfly.getButterflyName());
			}
			for (BIButterflyPhotoLocation photo: butterfly.getPhotos()) {
				try {
					Util.getButterflyBitmapFromAsset(butterfly.getButterflyImageName(), photo.getFileName(), StartActivity.this);
				} catch (Exception e) {
					Log.i(LOG_TAG, "photo missing for butterfly = " + butterfly.getButterflyImageName() + ", " + photo.getFileName());
				}
			}
		}
		String[] thumbs = Util.getAssetFileList("thumbnails", StartActivity.this);
		for (String thumb: thumbs) {
			// The regex removes every ".jpg" in the name, e.g. "abc.jpg" becomes "abc", which is
			// then compared with the butterfly image names collected above.
			String name = thumb.replaceAll("\\.jpg", "");
			if (!names.contains(name)) {
				Log.i(LOG_TAG, "t::name = "+ name + " not mapped to any butterfly");
			}
		}
		Log.i(LOG_TAG, "finished sanity check...");
	}
}
