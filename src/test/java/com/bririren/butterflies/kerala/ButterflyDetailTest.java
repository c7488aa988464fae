/*
 * Robolectric tests of the butterfly detail screen as a user reaches it from the main list. They
 * cover the names, the favourite star, the pager pages, related butterflies, the Video and Website
 * menu items and the photo gallery. On a large screen they also cover the list and detail shown
 * side by side. The list positions count the header row as 0, so position 9 is the ninth
 * butterfly.
 */
package com.bririren.butterflies.kerala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bririren.butterflies.kerala.data.BIMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ButterflyDetailTest {

    /**
     * The detail is opened from the intent the main screen started for the tapped row, so it gets
     * the same extras a real tap gives.
     */
    private static ButterflyDetailActivity openFromList(int position) {
        MainActivity main = App.start();
        App.click(App.list(main), position);
        return App.open(ButterflyDetailActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsNamesStarPagesRelatedButterfliesAndWebsite() {
        // Position 9 is the last of the nine butterflies, Southern Birdwing, whose id the star and
        // gallery checks expect to be "1".
        ButterflyDetailActivity detail = openFromList(9);
        assertEquals("Southern Birdwing", text(detail, R.id.tvButterflyName));
        assertEquals("ഗരുഡശലഭം", text(detail, R.id.tvMalayalamName));

        ImageView star = detail.findViewById(R.id.ivFavorite);
        assertEquals(R.drawable.ic_action_rating_not_important, shadowOf(star.getDrawable()).getCreatedFromResId());
        // One tap swaps in the filled star and stores the id; the favourites then hold only "1".
        star.performClick();
        assertEquals(R.drawable.ic_action_rating_important, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("1"), BIMetaData.getFavoriteButterflyIds());

        ViewPager pager = detail.findViewById(R.id.pager);
        // App.texts walks every page the pager currently holds as a child, so the pages are
        // checked together as one set of texts.
        List<String> pages = App.texts(pager);
        assertTrue(pages.containsAll(Arrays.asList("Troides minos", "Papilionidae", "സഹ്യാദ്രി ഗരുഡൻ")));
        assertTrue(pages.stream().anyMatch(t -> t.startsWith("The largest butterfly of South India")));
        // Page 2 holds the related butterflies list; the idle lets the page change finish before
        // the list is looked up.
        pager.setCurrentItem(2);
        App.idle();
        ListView related = detail.findViewById(R.id.lvRelatedButterflies);
        assertEquals(Arrays.asList("Crimson Rose"), App.texts(related, 0));
        assertEquals(Arrays.asList("Blue Mormon"), App.texts(related, 1));
        // The related list has no header row, so position 1 is Blue Mormon, and the started intent
        // carries its id "3".
        App.click(related, 1);
        assertEquals("3", shadowOf(detail).getNextStartedActivity().getStringExtra("item_id"));

        // The menu comes from onCreatePanelMenu on a RoboMenu, so the fragment's items are
        // included; Southern Birdwing has no video, so the Video item is absent.
        Menu menu = menu(detail);
        assertNull(menu.findItem(R.id.video));
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.website));
        assertEquals("https://en.wikipedia.org/wiki/Troides_minos", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    private static Menu menu(ButterflyDetailActivity detail) {
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    @Test
    public void videoOpensTheYouTubeAppElseTheWebPage() {
        // Position 6 is Malabar Banded Peacock; its first Video tap starts a vnd.youtube: intent
        // carrying the video id.
        ButterflyDetailActivity detail = openFromList(6);
        assertEquals("Malabar Banded Peacock", text(detail, R.id.tvButterflyName));
        Menu menu = menu(detail);
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.video));
        assertEquals("vnd.youtube:bandedpeacock01", shadowOf(detail).getNextStartedActivity().getDataString());

        // With checkActivities on, Robolectric throws when an intent resolves to nothing; only the
        // web address has a handler here, and the test expects that address to be started.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=bandedpeacock01"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.video));
        assertEquals(web.getData(), shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void tappingThePhotoOpensTheGalleryWithEachPhotoAndItsComment() {
        ButterflyDetailActivity detail = openFromList(9);
        // The photo tap starts the gallery for the same butterfly id, "1".
        detail.findViewById(R.id.imgPhoto).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("item_id"));
        ButterflyPhotoGalleryActivity gallery = App.open(ButterflyPhotoGalleryActivity.class, intent);
        // Child 0 of the content view is the scroll view; its only child is the column, where
        // images and comments alternate.
        ViewGroup photos = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("Male feeding on flowers", "Female at rest"), App.texts(photos));
        ViewGroup column = (ViewGroup) photos.getChildAt(0);
        assertTrue(column.getChildAt(0) instanceof ImageView && column.getChildAt(2) instanceof ImageView);
        // The second image must have a drawable: either the decoded photo or the icon used when
        // the file is missing.
        assertTrue(((ImageView) column.getChildAt(2)).getDrawable() != null);
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsListAndDetailSideBySide() {
        MainActivity main = App.start();
        assertFalse(MainActivityTest.hasAd((ViewGroup) main.findViewById(R.id.listContainer)));
        assertEquals("Blue Mormon", text(main, R.id.tvButterflyName));

        // Choosing drawer row 7 swaps in a family list, and the detail pane changes without a tap;
        // list position 2 then shows Plain Tiger.
        App.choose(main, 7);
        assertEquals("Malabar Tree Nymph", text(main, R.id.tvButterflyName));
        App.click(App.list(main), 2);
        assertEquals("Plain Tiger", text(main, R.id.tvButterflyName));
        // The pager's pages go with the detail they belong to: the screen holds the list and detail.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());

        // A related tap moves a family's list to all butterflies, then works there too; coming back
        // to the screen keeps the butterfly shown.
        for (String name : Arrays.asList("Malabar Tree Nymph", "Plain Tiger")) {
            ViewPager pager = main.findViewById(R.id.pager);
            pager.setCurrentItem(2);
            App.idle();
            ListView related = main.findViewById(R.id.lvRelatedButterflies);
            App.click(related, 0);
            // The header reads 9 butterflies after each tap, because the family list was replaced
            // by all butterflies. Plain Tiger and Malabar Tree Nymph are each other's first
            // related butterfly, so the two turns swap between them.
            assertEquals(Arrays.asList("9 butterflies"), App.texts(App.list(main), 0));
            assertEquals(name, text(main, R.id.tvButterflyName));
        }
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Two rounds of pause, stop, restart, start and resume check that the shown butterfly
        // survives leaving the screen more than once.
        for (int i = 0; i < 2; i++) {
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnStop(main);
            instrumentation.callActivityOnRestart(main);
            instrumentation.callActivityOnStart(main);
            instrumentation.callActivityOnResume(main);
            App.idle();
            assertEquals("Plain Tiger", text(main, R.id.tvButterflyName));
        }
        // Choosing All butterflies again opens it at the top, not at the last related butterfly.
        App.choose(main, 5);
        // Choosing a family first makes choosing All butterflies a real list swap, after which the
        // detail shows the first row, Blue Mormon.
        App.choose(main, 0);
        assertEquals("Blue Mormon", text(main, R.id.tvButterflyName));
    }
}
