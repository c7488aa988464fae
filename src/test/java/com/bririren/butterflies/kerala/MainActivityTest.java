/*
 * Robolectric tests of the main screen. They cover the drawer's rows, counts and first-run
 * opening, and the butterfly, favourites and Malayalam name lists with their header rows. They
 * also cover favourites set through the context menu, search within whichever list is shown, the
 * row that opens another app, and the ad banners. Every step goes through App's helpers, so the
 * tests drive the screen the way a user does. The expected counts come from the app's data: nine
 * butterflies and nine Malayalam names.
 */
package com.bririren.butterflies.kerala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bririren.butterflies.kerala.util.TypefaceSpan;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerListsRowsWithCountsOpensUntilClosedOnceAndSwapsTheList() throws Exception {
        // App.tapStart without App.start leaves the opened flag unset, so this is the first-run
        // case, where the drawer opens by itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, App.tapStart()).create();
        MainActivity main = controller.get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView rows = main.findViewById(R.id.drawer);
        List<Thread> threads = new CopyOnWriteArrayList<>();
        // The listener records the thread of every drawer state change, so the test can check
        // where the opening ran.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                threads.add(Thread.currentThread());
            }
        });
        // Laid out first, so that opening it is a slide that tells the listener its thread.
        controller.start().postCreate(null).visible();
        App.idle();
        controller.resume();
        // The loop polls up to 100 times, 20 ms apart, because the drawer opens only after work on
        // another thread; each pass lets the drawer's slide finish on the main looper.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(rows); i++) {
            Thread.sleep(20);
            App.settle(main);
        }
        assertTrue(drawer.isDrawerOpen(rows));
        // The preferences are read on another thread; the drawer is opened on the main thread.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), new HashSet<>(threads));
        // Rows 0 to 2 are the three lists, each with a count. Row 3 opens the other app, and row 4
        // is the Families header, which has no count. Each family follows from row 5 on.
        assertEquals(Arrays.asList("എല്ലാ ശലഭങ്ങളും", "9"), App.texts(rows, 0));
        assertEquals(Arrays.asList("പ്രിയപ്പെട്ടവ", "0"), App.texts(rows, 1));
        assertEquals(Arrays.asList("മലയാളം പേരുകള്\u200d", "9"), App.texts(rows, 2));
        assertEquals(Arrays.asList("Families"), App.texts(rows, 4));
        assertEquals(Arrays.asList("Papilionidae", "4"), App.texts(rows, 5));
        assertEquals(Arrays.asList("Lycaenidae", "1"), App.texts(rows, 8));

        // Row 6 is Pieridae. Its title must carry exactly one TypefaceSpan, so it is drawn in the
        // app font.
        App.choose(main, 6);
        assertFalse(drawer.isDrawerOpen(rows));
        CharSequence title = main.getActionBar().getTitle();
        assertEquals("Pieridae", title.toString());
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), TypefaceSpan.class).length);
        assertEquals(Arrays.asList("2 butterflies"), App.texts(App.list(main), 0));
        assertEquals("Common Emigrant", App.texts(App.list(main), 1).get(0));

        // Reopening with the same intent, after the drawer has been shown once, checks that it
        // stays closed. The sleep and settle give the preferences read time to finish.
        MainActivity again = App.open(MainActivity.class, main.getIntent());
        Thread.sleep(300);
        App.settle(again);
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(again.findViewById(R.id.drawer)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsAllButterfliesSortedWithCountThumbnailsAndScientificNames() {
        ListView list = App.list(App.start());
        assertEquals(Arrays.asList("9 butterflies"), App.texts(list, 0));
        assertEquals(Arrays.asList("Blue Mormon", "Papilio polymnestor"), App.texts(list, 1));
        assertEquals(Arrays.asList("Common Pierrot", "Castalius rosimon"), App.texts(list, 4));
        assertEquals(Arrays.asList("Southern Birdwing", "Troides minos"), App.texts(list, 9));
        // Common Pierrot has no thumbnail of its own and shows the default one.
        assertEquals(0x63, Color.blue(thumbnail(list, 4).getPixel(50, 50)), 3);
        // Thumbnails are 100 pixels wide. The blue channel at the centre pixel (50, 50) must be
        // within 3 of the expected value.
        assertEquals(100, thumbnail(list, 1).getWidth());
        assertEquals(0xC0, Color.blue(thumbnail(list, 1).getPixel(50, 50)), 3);
    }

    private static Bitmap thumbnail(ListView list, int position) {
        ImageView image = list.getAdapter().getView(position, null, list).findViewById(R.id.image1);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void favouritesListShowsTheFavouritesAndFollowsARemoval() {
        MainActivity main = App.start();
        // The context menu's only item reads Add to Favorites for a butterfly that is not yet a
        // favourite. Positions 9 and 2, Southern Birdwing and Common Emigrant, are added, and
        // drawer row 1 then counts 2.
        assertEquals("Add to Favorites", App.contextMenu(App.list(main), 9));
        App.contextMenu(App.list(main), 2);
        ListView drawer = main.findViewById(R.id.drawer);
        assertEquals("2", App.texts(drawer, 1).get(1));

        App.choose(main, 1);
        ListView list = App.list(main);
        assertEquals(Arrays.asList("2 butterflies"), App.texts(list, 0));
        assertEquals(Arrays.asList("Common Emigrant", "Catopsilia pomona"), App.texts(list, 1));
        // image2 is the favourite mark, shown in the full list; in the favourites list it stays
        // hidden.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.image2).getVisibility());

        // A removal made inside the favourites list updates its header, its rows and the drawer
        // count together.
        assertEquals("Remove from Favorites", App.contextMenu(list, 1));
        assertEquals(Arrays.asList("1 butterfly"), App.texts(list, 0));
        assertEquals("Southern Birdwing", App.texts(list, 1).get(0));
        assertEquals("1", App.texts(drawer, 1).get(1));
    }

    @Test
    public void favouriteFromTheContextMenuIsMarkedCountedAndKeptAcrossARestart() {
        MainActivity main = App.start();
        App.contextMenu(App.list(main), 5);
        assertEquals("1", App.texts((ListView) main.findViewById(R.id.drawer), 1).get(1));

        // A second App.start builds a new main activity; the mark and the Remove title show that
        // the favourite outlived the first activity.
        ListView list = App.list(App.start());
        assertEquals(View.VISIBLE, list.getAdapter().getView(5, null, list).findViewById(R.id.image2).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.image2).getVisibility());
        assertEquals("Remove from Favorites", App.contextMenu(list, 5));
        assertEquals(View.GONE, list.getAdapter().getView(5, null, list).findViewById(R.id.image2).getVisibility());
    }

    @Test
    public void countHeaderShiftsEachRowByOne() {
        MainActivity main = App.start();
        ListView list = App.list(main);
        // Position 0 is the count header: tapping it starts nothing, and long-pressing it opens no
        // dialog, so the latest dialog is still the one already there. Position 1 then opens
        // butterfly "3".
        App.click(list, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog playServices = ShadowDialog.getLatestDialog();
        list.showContextMenuForChild(list.getChildAt(0));
        assertSame(playServices, ShadowDialog.getLatestDialog());
        App.click(list, 1);
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("item_id"));
    }

    @Test
    public void malayalamNamesListShowsEachNameWithItsButterflyAndOpensIt() {
        MainActivity main = App.start();
        App.choose(main, 2);
        ListView list = App.list(main);
        // The header's noun follows the list kind, so this list counts Malayalam names, not
        // butterflies.
        assertEquals(Arrays.asList("9 Malayalam names"), App.texts(list, 0));
        assertEquals(Arrays.asList("സഹ്യാദ്രി ഗരുഡൻ", "Southern Birdwing"), App.texts(list, 1));

        // A Malayalam name row opens the detail of its butterfly, here Malabar Banded Peacock at
        // position 5.
        App.click(list, 5);
        ButterflyDetailActivity detail = App.open(ButterflyDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Malabar Banded Peacock", ((TextView) detail.findViewById(R.id.tvButterflyName)).getText().toString());
    }

    @Test
    public void searchFindsNamesInTheShownListAndClosingRestoresIt() {
        MainActivity main = App.start();
        RoboMenu menu = new RoboMenu(main);
        // The options menu is built on a RoboMenu, and expanding the search item opens its
        // SearchView.
        main.onCreateOptionsMenu(menu);
        MenuItem search = menu.findItem(R.id.search);
        search.expandActionView();
        ListView list = App.list(main);

        // Queries ignore case. "monarch" still finds Plain Tiger, so the search also matches text
        // that the row does not show.
        query(search, "tiger");
        assertEquals(Arrays.asList("1 butterfly"), App.texts(list, 0));
        assertEquals("Plain Tiger", App.texts(list, 1).get(0));
        query(search, "Rose");
        assertEquals(Arrays.asList("Crimson Rose", "Pachliopta hector"), App.texts(list, 1));
        query(search, "monarch");
        assertEquals("Plain Tiger", App.texts(list, 1).get(0));
        // With no match, the list is hidden and the empty view reads None found; collapsing the
        // search restores the full list and hides the empty view again.
        query(search, "zzz");
        assertEquals(View.GONE, list.getVisibility());
        TextView empty = main.findViewById(android.R.id.empty);
        assertEquals("None found", empty.getText().toString());
        search.collapseActionView();
        assertEquals(Arrays.asList("9 butterflies"), App.texts(list, 0));
        assertEquals(View.GONE, empty.getVisibility());

        // Search stays within the shown family. A query with no match there keeps the list and its
        // header, which reads 0 butterflies.
        App.choose(main, 5);
        list = App.list(main);
        query(search, "rose");
        assertEquals("Crimson Rose", App.texts(list, 1).get(0));
        query(search, "tiger");
        assertEquals(Arrays.asList("0 butterflies"), App.texts(list, 0));
        search.collapseActionView();

        // One favourite is added from the family list, so the favourites search finds exactly that
        // one.
        App.contextMenu(list, 2);
        App.choose(main, 1);
        list = App.list(main);
        query(search, "rose");
        assertEquals(Arrays.asList("1 butterfly"), App.texts(list, 0));

        App.choose(main, 2);
        list = App.list(main);
        // In the Malayalam list, Malayalam text is searched, and the header uses the singular noun
        // for a count of 1.
        query(search, "ബുദ്ധ");
        assertEquals(Arrays.asList("1 Malayalam name"), App.texts(list, 0));
        query(search, "മയൂരി");
        assertEquals(Arrays.asList("0 Malayalam names"), App.texts(list, 0));
    }

    /**
     * Passing true submits the query, and idling runs the filtering before the list is read.
     */
    private static void query(MenuItem search, String text) {
        ((SearchView) search.getActionView()).setQuery(text, true);
        App.idle();
    }

    @Test
    public void sisterAppRowLaunchesTheOtherAppOrOffersItsStorePage() throws Exception {
        MainActivity main = App.start();
        // The other app is not installed and checkActivities is on. So the row shows a dialog and
        // leaves the list unchanged. checkActivities is then turned off, so the store search
        // started by the positive button gets recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        App.choose(main, 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("9 butterflies"), App.texts(App.list(main), 0));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("market://search?q=pname:com.bririren.dragonflies.kerala", shadowOf(main).getNextStartedActivity().getDataString());

        // Registering a launcher activity for the other package makes the same row start that
        // activity directly.
        ComponentName other = new ComponentName("com.bririren.dragonflies.kerala", "com.bririren.dragonflies.kerala.StartActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(other, launcher);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        App.choose(main, 3);
        assertEquals(other, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void adBannersShowUnderTheListAndOnTheDetailScreen() {
        MainActivity main = App.start();
        assertTrue(hasAd((ViewGroup) main.findViewById(R.id.listContainer)));
        App.click(App.list(main), 1);
        ButterflyDetailActivity detail = App.open(ButterflyDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(hasAd((ViewGroup) detail.findViewById(android.R.id.content)));
    }

    /**
     * Searches the group's subtree, depth first, and returns true at the first AdView found.
     */
    static boolean hasAd(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AdView || (child instanceof ViewGroup && hasAd((ViewGroup) child))) {
                return true;
            }
        }
        return false;
    }
}
