/*
 * Robolectric tests for the launch screen and the about screen. Each test starts an activity with
 * setupActivity, finds its views by id and clicks them. It then reads the next started intent from
 * the activity's shadow to see where a tap leads. The Play services checks go through
 * GooglePlayServicesUtil: when no package of that name is registered, its check fails and its
 * error dialog appears on start. Registering the package keeps the dialog away. Robolectric resets
 * its environment between tests, so a package installed in one test is not seen by the others.
 */
package com.bririren.butterflies.kerala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startScreenShowsItsTextsAndATapLoadsTheDataAndOpensTheMainScreen() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        TextView title = start.findViewById(R.id.tvStartTitle);
        assertTrue(title.getText().toString().startsWith("Butterflies of Kerala"));
        assertEquals("Tap to start", ((TextView) start.findViewById(R.id.tvStartSwipe)).getText().toString());
        assertEquals(Util.getApplicationFont(start), title.getTypeface());

        // getNextStartedActivity removes the intent it returns. The later check therefore sees
        // only the intent started by the outer layout tap.
        start.findViewById(R.id.ivInfo).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // deleteDb runs just before the tap, so the four families checked afterwards are present
        // after the rlOuter tap and are not only left over from setup.
        BIMetaData.deleteDb();
        start.findViewById(R.id.rlOuter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, BIMetaData.getFamilies().size());
    }

    @Test
    public void playServicesDialogShowsWhenMissingAndACancelledResultShowsTheToast() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // With no package of that name registered, isGooglePlayServicesAvailable catches
        // NameNotFoundException and returns SERVICE_MISSING, which selects the missing-service
        // message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Google Play services is missing.", shadowOf(dialog).getMessage().toString());

        // The positive button starts the store intent with startActivityForResult. That intent is
        // read from the for-result queue, not with getNextStartedActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        Intent store = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
        // Sending RESULT_CANCELED back for that same intent is what must produce the toast.
        shadowOf(start).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals("Google Play Services must be installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPlayServicesDialogWhereThePackageIsInstalled() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutScreenShowsNameVersionDeveloperAndOpensEachLink() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("Butterflies of Kerala", ((TextView) about.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Developed by Sampledev.example", ((TextView) about.findViewById(R.id.tvDeveloper)).getText().toString());

        ListView links = about.findViewById(R.id.lvGroup1);
        List<String> addresses = Arrays.asList(
                "https://play.google.com/store/apps/details?id=com.bririren.butterflies.kerala",
                "https://play.google.com/store/apps/developer?id=Sampledev",
                "http://www.sampledev.example");
        // Row i must open the address at index i. The third row is also checked to be labelled
        // Website.
        for (int i = 0; i < 3; i++) {
            App.click(links, i);
            assertEquals(addresses.get(i), shadowOf(about).getNextStartedActivity().getDataString());
        }
        assertEquals("Website", App.texts(links, 2).get(0));
    }
}
