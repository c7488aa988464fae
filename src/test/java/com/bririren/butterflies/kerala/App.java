package com.bririren.butterflies.kerala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: drives the app the way a user does. */
final class App {

    /** Taps the start screen and opens the main screen it starts; the drawer was closed before. */
    static MainActivity start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putBoolean("OPENED_KEY", true).commit();
        return startFresh();
    }

    /** As start(), on a first run: the drawer opens by itself. */
    static MainActivity startFresh() {
        return open(MainActivity.class, tapStart());
    }

    /** Taps the start screen; gives the intent of the main screen that it starts. */
    static Intent tapStart() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.rlOuter).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper, fragment fades included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer's animation end so that its open and close callbacks run. */
    static void settle(Activity activity) {
        idle();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer and taps a row; the drawer closes and the list is swapped. */
    static void choose(MainActivity main, int row) {
        ListView drawer = main.findViewById(R.id.drawer);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        settle(main);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        settle(main);
        idle();
    }

    static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /** The texts of a list row as the list's adapter binds them. */
    static List<String> texts(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Long-presses a shown list row and picks the context menu's only item. */
    static String contextMenu(ListView list, int position) {
        list.setSelection(position);
        idle();
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        String title = texts(items, 0).get(0);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        idle();
        return title;
    }

    /** Taps a list row; in the main screen's list position 0 is the count header. */
    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
