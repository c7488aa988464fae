/*
 * Drives the main screen around a navigation drawer that has fixed rows followed by one row per
 * butterfly family. A row tap records the index, and the matching list fragment is swapped into
 * the main container once the drawer closes. Items picked from a list open a detail fragment in
 * two-pane layouts or a detail activity otherwise. The search action filters whichever list
 * fragment is current, casting it by the selected index. Favourite changes refresh the drawer
 * count and notify the fragments, and the drawer opens by itself on launch until the user has once
 * closed it.
 */
package com.bririren.butterflies.kerala;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.bririren.butterflies.kerala.app.BaseListFragment;
import com.bririren.butterflies.kerala.app.ButterflyDetailFragment;
import com.bririren.butterflies.kerala.app.ButterflyListFragment;
import com.bririren.butterflies.kerala.app.FavoriteButterflyListFragment;
import com.bririren.butterflies.kerala.app.MalayalamNamesListFragment;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIFamily;
import com.bririren.butterflies.kerala.data.BIMalayalamName;
import com.bririren.butterflies.kerala.data.BIMetaData;
import com.bririren.butterflies.kerala.util.Util;
import com.bririren.butterflies.kerala.widget.DrawerItem;
import com.bririren.butterflies.kerala.widget.DrawerItemArrayAdapter;
import com.bririren.butterflies.kerala.widget.HeaderDrawerItem;
import com.bririren.butterflies.kerala.widget.ListDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity representing a list of Items. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link ButterflyDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link ButterflyListFragment} and the item details (if present) is a
 * {@link ButterflyDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link BaseListFragment.Callbacks} interface to listen for item
 * selections.
 */
public class MainActivity extends FragmentActivity
        implements BaseListFragment.Callbacks, ButterflyDetailFragment.Callbacks {


    /**
     * Stays null until the options menu is created, which is why updateContent checks it before
     * calling setupSearchView.
     */
    private MenuItem searchItem;

    /**
     * A butterfly id that moveToButterflyList hands to a single load of the all-butterflies list.
     */
    private String selectedButterfly;
    /**
     * selection is the drawer index to show, and oldSelection is the index currently loaded.
     * Starting oldSelection at -1 makes the first updateContent call, from onResume, load the
     * list.
     */
    private int selection = Util.DRAWER_ITEM_ALL_BUTTERFLIES, oldSelection = -1;
    private ActionBarDrawerToggle drawerToggle = null;
    private DrawerLayout drawer = null;
    private ListView navList = null;
    private SharedPreferences prefs = null;
    private static final String OPENED_KEY = "OPENED_KEY";
    /**
     * Stays null until onResume has read the preferences. onDrawerClosed acts only once it is
     * false.
     */
    private Boolean opened = null;
    /**
     * Each index equals the ListView position, which both the click listener and updateContent use
     * directly.
     */
    private List<DrawerItem> items = new ArrayList<>();
    private DrawerItemArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Row order is relied on elsewhere: 0 all butterflies, 1 favourites (refreshed by index in
        // onResume and onFavoriteChanged), 2 Malayalam names (these three are Util's DRAWER_ITEM_*
        // constants), 3 the other app (empty fragment name), 4 a header. Family rows start at 5.
        items.add(new ListDrawerItem("എല്ലാ ശലഭങ്ങളും", "" + BIMetaData.getButterflies().size(), ButterflyListFragment.class.getName(), ""));
        items.add(new ListDrawerItem("പ്രിയപ്പെട്ടവ", "" + BIMetaData.getFavoriteButterflies().size(), FavoriteButterflyListFragment.class.getName(), ""));
        items.add(new ListDrawerItem("മലയാളം പേരുകള്\u200d", "" + BIMetaData.getMalayalamNames().size(), MalayalamNamesListFragment.class.getName(), ""));
        items.add(new ListDrawerItem("App: തുമ്പി (Thumbi)", "", "", ""));
        items.add(new HeaderDrawerItem("Families"));

        // Each family row carries a "selectedFamily=<id>" parameter, which updateContent splits
        // into a fragment argument.
        for (BIFamily family : BIMetaData.getFamilies()) {
            items.add(new ListDrawerItem(family.getFamilyName(), "" + family.getButterflyCount(), ButterflyListFragment.class.getName(), "selectedFamily=" + family.getFamilyId()));
        }

        // The action bar's themed context is used so drawer rows are inflated with the action bar
        // theme.
        adapter = new DrawerItemArrayAdapter(getActionBar().getThemedContext(), items);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navList = (ListView) findViewById(R.id.drawer);
        navList.setAdapter(adapter);
        setActivityTitle(getString(R.string.app_name));
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.drawable.ic_navigation_drawer, R.string.open, R.string.close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // A row tap only records selection, and the change is applied here after the
                // drawer closes. Closing without a tap leaves selection equal to oldSelection, so
                // updateContent does nothing.
                updateContent();
                invalidateOptionsMenu();
                // The first close after an automatic open stores OPENED_KEY as true, so later
                // resumes no longer open the drawer.
                if (opened != null && !opened) {
                    opened = true;
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(OPENED_KEY, true);
                        editor.apply();
                    }
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setActivityTitle(getString(R.string.app_name));
                // Invalidating the menu reruns onPrepareOptionsMenu, which hides the action items
                // while the drawer is open.
                invalidateOptionsMenu();
            }
        };

        drawer.setDrawerListener(drawerToggle);

        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Header rows ignore taps, and the drawer stays open for them.
                if (!(items.get(pos) instanceof HeaderDrawerItem)) {
                    selection = pos;
                    drawer.closeDrawer(navList);
                }
            }

        });

        if (findViewById(R.id.item_detail_container) != null) {
            // The detail container view is present only in the
            // large-screen layouts. If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The favourites count is recomputed from BIMetaData on every resume. The updateContent
        // call that follows loads the first list when oldSelection is still -1.
        ListDrawerItem drawerItem = (ListDrawerItem) items.get(Util.DRAWER_ITEM_FAVORITES);
        drawerItem.setCount("" + BIMetaData.getFavoriteButterflies().size());
        adapter.notifyDataSetChanged();
        updateContent();
        // Preferences are read on a separate thread, and the drawer is opened automatically only
        // while OPENED_KEY has not been stored as true. The result is handed to the main thread,
        // which alone touches the drawer, prefs and opened.
        new Thread(new Runnable() {
            public void run() {
                final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                final boolean stored = preferences.getBoolean(OPENED_KEY, false);
                runOnUiThread(new Runnable() {
                    public void run() {
                        prefs = preferences;
                        opened = stored;

                        if (!opened) {
                            drawer.openDrawer(navList);
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void onFavoriteChanged(String id) {
        ListDrawerItem drawerItem = (ListDrawerItem) items.get(Util.DRAWER_ITEM_FAVORITES);
        drawerItem.setCount("" + BIMetaData.getFavoriteButterflies().size());
        adapter.notifyDataSetChanged();

        // The Malayalam names list is not notified. Other lists get the id, whether a search
        // filter is active and whether the list shows only favourites. The detail pane is
        // refreshed only in two-pane mode and only when the favourites list is not the one shown.
        if (selection != Util.DRAWER_ITEM_MALAYALAMNAMES) {
            ((BaseListFragment) fragList).notifyDataChanged(id, searchApplied, (selection == Util.DRAWER_ITEM_FAVORITES));
            if (mTwoPane && selection != Util.DRAWER_ITEM_FAVORITES) {
                fragDetail.notifyDataChanged();
            }
        }
    }

    @Override
    public void onFavoriteContextMenuClicked(String id) {
        onFavoriteChanged(id);
    }

    /**
     * This is the list fragment created by updateContent. Its concrete class depends on selection,
     * and the casts in the search handlers rely on that.
     */
    private Fragment fragList;
    private ButterflyDetailFragment fragDetail;

    /**
     * Callback method from {@link BaseListFragment.Callbacks} indicating that the given item was selected.
     */
    @Override
    public void onItemSelected(Object item) {
        String id;
        // The id goes under ARG_ITEM_ID for a butterfly and under ARG_ITEM_NAME for a Malayalam
        // name. A null item, or one of another type, yields a detail fragment with only the
        // two-pane flag.
        if (mTwoPane) {
            // In two-pane mode, show the detail view in this activity by replacing the detail
            // container.
            Bundle arguments = new Bundle();
            if (item != null) {
                if (item instanceof BIButterfly) {
                    id = ((BIButterfly) item).getButterflyId();
                    arguments.putString(ButterflyDetailFragment.ARG_ITEM_ID, id);
                } else if (item instanceof BIMalayalamName) {
                    id = ((BIMalayalamName) item).getButterflyName();
                    arguments.putString(ButterflyDetailFragment.ARG_ITEM_NAME, id);
                }

            }
            arguments.putBoolean(Util.ARG_TWO_PANE, mTwoPane);
            // Kept in a field so onFavoriteChanged can refresh the detail pane later.
            fragDetail = new ButterflyDetailFragment();
            fragDetail.setArguments(arguments);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.item_detail_container, fragDetail);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected item.
            Intent detailIntent = new Intent(this, ButterflyDetailActivity.class);
            // The same type test picks the extra's key, and any other type starts the activity
            // with only the two-pane flag.
            if (item instanceof BIButterfly) {
                id = ((BIButterfly) item).getButterflyId();
                detailIntent.putExtra(ButterflyDetailFragment.ARG_ITEM_ID, id);
            } else if (item instanceof BIMalayalamName) {
                id = ((BIMalayalamName) item).getButterflyName();
                detailIntent.putExtra(ButterflyDetailFragment.ARG_ITEM_NAME, id);
            }
            detailIntent.putExtra(Util.ARG_TWO_PANE, mTwoPane);
            startActivity(detailIntent);
        }
    }

    /**
     * Set in onCreate when the layout has the detail container, then passed to every list and
     * detail fragment or activity.
     */
    private boolean mTwoPane;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        searchItem = menu.findItem(R.id.search);
        setupSearchView();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home button, opening or closing the drawer, and other
        // items fall through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // All four action items are hidden while the drawer is open and shown again when it is
        // closed.
        if (drawer != null && navList != null) {
            MenuItem menuSearch = menu.findItem(R.id.search);
            if (menuSearch != null) menuSearch.setVisible(!drawer.isDrawerOpen(navList));
            MenuItem menuVideo = menu.findItem(R.id.video);
            if (menuVideo != null) menuVideo.setVisible(!drawer.isDrawerOpen(navList));
            MenuItem menuWebsite = menu.findItem(R.id.website);
            if (menuWebsite != null) menuWebsite.setVisible(!drawer.isDrawerOpen(navList));
            MenuItem menuOverflow = menu.findItem(R.id.overflow);
            if (menuOverflow != null) menuOverflow.setVisible(!drawer.isDrawerOpen(navList));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the activity when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(navList)) {
            drawer.closeDrawer(navList);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the all-butterflies list opened at the given butterfly id, even when that list is
     * already displayed.
     */
    public void moveToButterflyList(String butterflyId) {
        // Clearing oldSelection makes updateContent load index 0 again even when it is already
        // shown, so the list and the detail move to the new butterfly id.
        selection = Util.DRAWER_ITEM_ALL_BUTTERFLIES;
        oldSelection = -1;
        selectedButterfly = butterflyId;
        updateContent();
        // The id is used by this load alone, so later loads of index 0 open at the top.
        selectedButterfly = null;
    }

    /**
     * Creates search view for search menu item.
     */
    private void setupSearchView() {
        // The search field is always shown in the action bar and folds back to an icon when
        // collapsed.
        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing reloads the unfiltered list for the current list type and clears
                // searchApplied, which onFavoriteChanged passes on to the list fragment.
                if (selection == Util.DRAWER_ITEM_FAVORITES) {
                    ((FavoriteButterflyListFragment) fragList).loadList();
                } else if (selection == Util.DRAWER_ITEM_MALAYALAMNAMES) {
                    ((MalayalamNamesListFragment) fragList).loadList();
                } else {
                    ((ButterflyListFragment) fragList).loadList();
                }
                searchApplied = false;
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        SearchView mSearchView = (SearchView) searchItem.getActionView();
        // The hint follows the current selection. updateContent calls this method again after each
        // switch, so the hint stays in step with the list shown.
        mSearchView.setQueryHint(selection == Util.DRAWER_ITEM_MALAYALAMNAMES ? "Find Malayalam Name" : "Find Butterfly");
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A non-empty query searches all names with a contains match, whichever list is
                // shown. An empty submit reloads the full list, just as collapsing does.
                if (query.length() > 0) {
                    if (selection == Util.DRAWER_ITEM_FAVORITES) {
                        ((FavoriteButterflyListFragment) fragList).filterList(BIButterfly.SearchField.BUTTERFLY_ALL_NAMES, BIButterfly.SearchCondition.CONTAINS, query);
                    } else if (selection == Util.DRAWER_ITEM_MALAYALAMNAMES) {
                        ((MalayalamNamesListFragment) fragList).filterList(BIButterfly.SearchField.BUTTERFLY_ALL_NAMES, BIButterfly.SearchCondition.CONTAINS, query);
                    } else {
                        ((ButterflyListFragment) fragList).filterList(BIButterfly.SearchField.BUTTERFLY_ALL_NAMES, BIButterfly.SearchCondition.CONTAINS, query);
                    }
                    searchApplied = true;
                } else {
                    if (selection == Util.DRAWER_ITEM_FAVORITES) {
                        ((FavoriteButterflyListFragment) fragList).loadList();
                    } else if (selection == Util.DRAWER_ITEM_MALAYALAMNAMES) {
                        ((MalayalamNamesListFragment) fragList).loadList();
                    } else {
                        ((ButterflyListFragment) fragList).loadList();
                    }
                    searchApplied = false;
                }

                // Returning false leaves the default submit handling to the SearchView.
                return false;
            }
        });

        // The platform's search text field is looked up by resource name at runtime. The null
        // check below covers the case where no such view is found.
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchText = (EditText) mSearchView.findViewById(searchPlateId);

        if (searchText != null) {
            searchText.setHintTextColor(getResources().getColor(R.color.dull_white));
            searchText.setTextColor(getResources().getColor(R.color.white));
            searchText.setTypeface(Util.getApplicationFont(this));
            searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    boolean searchApplied = false;

    private void updateContent() {
        // The cast relies on selection never pointing at a header row, which the drawer click
        // listener ensures.
        ListDrawerItem selectedItem = (ListDrawerItem) items.get(selection);
        if (selection != oldSelection) {
            // For example, tapping row 3 while row 0 is shown gives selection 3 and oldSelection
            // 0. selection goes back to 0, the other app is launched, and the current list and
            // oldSelection are left unchanged.
            if (selectedItem.getFragmentName().isEmpty()) {
                selection = oldSelection;
                goToDragonflyApp();
            } else {
                setActivityTitle(selectedItem.getName());
                Bundle arguments = new Bundle();
                arguments.putBoolean(Util.ARG_TWO_PANE, mTwoPane);
                fragList = Fragment.instantiate(MainActivity.this, selectedItem.getFragmentName());
                // For example, "selectedFamily=7" becomes the argument key "selectedFamily" with
                // the value "7". Rows with an empty parameter string add nothing.
                if (selectedItem.getParameters() != null && selectedItem.getParameters().length() > 0) {
                    String[] parameters = selectedItem.getParameters().split("=");
                    arguments.putString(parameters[0], parameters[1]);
                }
                // selectedButterfly is set only for the load that moveToButterflyList makes.
                if (selectedButterfly != null && selection == Util.DRAWER_ITEM_ALL_BUTTERFLIES) {
                    arguments.putString("selectedButterfly", selectedButterfly);
                }
                fragList.setArguments(arguments);

                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                tx.replace(R.id.main, fragList);
                tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                tx.commit();
                if (searchItem != null) {
                    setupSearchView();
                }
                // Recording the loaded index means later drawer closes without a new tap do not
                // reload the list.
                oldSelection = selection;
            }
        }
    }

    private void setActivityTitle(String title) {

        SpannableString s = Util.getSpannableString(this, title);
        // Only the text before the first newline becomes the title, so "Name\nOther" shows as
        // "Name".
        if (title.indexOf("\n") >= 0) {
            s = Util.getSpannableString(this, title.split("\n")[0]);
        }

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
    }

    /**
     * Launches another app by its explicit launcher component in a new task. If that activity is
     * not found, a dialog offers a market search for the package, and a failure to open the market
     * is ignored.
     */
    private void goToDragonflyApp() {
        String packageName = "com.bririren.dragonflies.kerala";

        Intent nextActivity = new Intent(Intent.ACTION_MAIN);
        nextActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        nextActivity.setComponent(new ComponentName(packageName, packageName + ".StartActivity"));
        nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (nextActivity != null) {
            try {
                this.startActivity(nextActivity);
            } catch (ActivityNotFoundException anfe) {
                AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
                downloadDialog.setTitle("Missing \"തുമ്പി (Thumbi)\"");
                downloadDialog.setMessage("\"തുമ്പി (Thumbi)\" is not installed. Install it from Google Play Store?");
                downloadDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri uri = Uri.parse("market://search?q=pname:" + "com.bririren.dragonflies.kerala");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            MainActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                        }
                    }
                });
                downloadDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                downloadDialog.show();
            }
        }
    }
}
