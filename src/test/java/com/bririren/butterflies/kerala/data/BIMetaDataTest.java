/*
 * Tests of BIMetaData's lookups over the bundled data. Before each test the context is set and the
 * database is dropped and loaded again, so each test starts from a fresh load.
 */
package com.bririren.butterflies.kerala.data;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BIMetaDataTest {

    @Before
    public void load() {
        BIMetaData.setContext(RuntimeEnvironment.getApplication());
        BIMetaData.deleteDb();
        BIMetaData.loadDatabase();
    }

    @Test
    public void malayalamNamesPutThePrimaryNameFirstAndAnUnknownButterflyHasOneEmptyName() {
        // The primary name comes first. A butterfly with no Malayalam name gets one empty string,
        // not an empty list.
        assertEquals(Arrays.asList("ഗരുഡശലഭം", "സഹ്യാദ്രി ഗരുഡൻ"), BIMetaData.getMalayalamNames("Southern Birdwing"));
        assertEquals(Arrays.asList(""), BIMetaData.getMalayalamNames("Common Emigrant"));
        // Loading again does not duplicate names, and deleteDb leaves the name lookup answering as
        // before.
        BIMetaData.loadDatabase();
        assertEquals(2, BIMetaData.getMalayalamNames("Southern Birdwing").size());
        BIMetaData.deleteDb();
        assertEquals(2, BIMetaData.getMalayalamNames("Southern Birdwing").size());
    }

    @Test
    public void favouritesTakeNoDuplicateAreRemovedAndAreKeptInTheDatabase() {
        BIMetaData.addFavoriteButterfly("7");
        BIMetaData.addFavoriteButterfly("7");
        BIMetaData.addFavoriteButterfly("4");
        // The reload shows that favourites survive it, in insertion order, with the repeated 7
        // kept once.
        BIMetaData.loadDatabase();
        assertEquals(Arrays.asList("7", "4"), BIMetaData.getFavoriteButterflyIds());
        assertEquals("Malabar Banded Peacock", BIMetaData.getFavoriteButterflies().get(0).getButterflyName());

        BIMetaData.removeFavoriteButterfly("7");
        BIMetaData.loadDatabase();
        assertEquals(Collections.singletonList("4"), BIMetaData.getFavoriteButterflyIds());
    }

    @Test
    public void familyCountsTheButterfliesOfItsFamily() {
        assertEquals(4, BIMetaData.getFamily("1").getButterflyCount());
        assertEquals(1, BIMetaData.getFamily("4").getButterflyCount());
    }
}
