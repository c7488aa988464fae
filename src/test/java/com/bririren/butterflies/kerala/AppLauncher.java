/*
 * Launches the app the way a launcher would and records what a user sees. It resolves the
 * package's launch intent and builds that activity. It cancels any dialog still showing, prints
 * the visible texts and saves a PNG of the window. Then it taps the centre of the screen, builds
 * the activity that the tap started, and prints and saves that screen too. The test asserts
 * nothing, so a problem shows only as an exception. Native graphics mode makes the saved images
 * hold really drawn pixels.
 */
package com.bririren.butterflies.kerala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a launcher would: the manifest's MAIN/LAUNCHER activity,
 * then a tap on its screen. Prints what each screen shows and saves target/start.png and
 * target/main.png. Run with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bririren.butterflies.kerala");
        // The class comes from the intent's component, so the test follows whichever activity the
        // manifest marks as launcher.
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("== " + launch.getComponent().getShortClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so only one still
        // showing is printed and cancelled.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            dialog.cancel();
        }
        View decor = start.getWindow().getDecorView();
        printTexts(decor, "");
        save(decor, "target/start.png");

        long now = SystemClock.uptimeMillis();
        float x = decor.getWidth() / 2f, y = decor.getHeight() / 2f;
        // A down and an up at the same point, 50 ms apart, make one tap at the window's centre,
        // sent through the decor view like a real touch.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted on the up event, so the looper must run before the started activity
        // is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(start).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // The half-second wait, followed by idling the looper, gives work started by the main
        // screen time to finish before its texts are read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + next.getComponent().getShortClassName() + ": " + main.getActionBar().getTitle());
        printTexts(main.getWindow().getDecorView(), "");
        save(main.getWindow().getDecorView(), "target/main.png");
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and an invisible view hides its whole subtree through the early
        // return.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Everything under the drawer list gets the "drawer: " prefix, passed down to
                // every deeper level, so drawer rows print apart from the main list.
                printTexts(((ViewGroup) view).getChildAt(i), indent + (view.getId() == R.id.drawer ? "drawer: " : ""));
            }
        }
    }

    private static void save(View view, String file) throws Exception {
        // The bitmap takes the view's laid-out size; createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
