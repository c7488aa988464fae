/*
 * Parses the bundled data with BIXmlParser under Robolectric, which supplies the application
 * context the parser reads from. The first test checks the counts and every field of the first
 * butterfly, including its second photo's flags. It also checks the families and the Malayalam
 * names. The second test checks parseButterflies with a filter map.
 */
package com.bririren.butterflies.kerala.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIFamily;
import com.bririren.butterflies.kerala.data.BIMalayalamName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BIXmlParserTest {

    private final BIXmlParser parser = new BIXmlParser(RuntimeEnvironment.getApplication());

    @Test
    public void parsesButterfliesFamiliesAndMalayalamNamesFromTheBundledData() {
        ArrayList<BIButterfly> butterflies = parser.parseButterflies();
        // Entries come back in data order, so index 0 is the butterfly with id 1.
        assertEquals(9, butterflies.size());
        BIButterfly birdwing = butterflies.get(0);
        assertEquals("1", birdwing.getButterflyId());
        assertEquals("1", birdwing.getFamily());
        assertEquals("Southern Birdwing", birdwing.getButterflyName());
        assertEquals("Troides minos", birdwing.getScientificName());
        assertEquals("Sahyadri Birdwing", birdwing.getAlternateNames());
        assertTrue(birdwing.getButterflyInfo().startsWith("<p>The largest butterfly"));
        // Related butterflies stay as one comma-separated string of ids.
        assertEquals("2,3", birdwing.getRelatedButterflies());
        assertEquals("https://en.wikipedia.org/wiki/Troides_minos", birdwing.getWebUrl());
        assertEquals(2, birdwing.getPhotos().size());
        BIButterflyPhotoLocation second = birdwing.getPhotos().get(1);
        assertEquals("2.jpg", second.getFileName());
        assertEquals("Female at rest", second.getPhotoInfo());
        // Each photo carries its own puzzle, orientation and quiz flags.
        assertTrue(second.showInPuzzle() && second.isVertical());
        assertFalse(second.showInQuiz());

        ArrayList<BIFamily> families = parser.parseFamilies();
        assertEquals(4, families.size());
        assertEquals("3", families.get(2).getFamilyId());
        assertEquals("Nymphalidae", families.get(2).getFamilyName());

        ArrayList<BIMalayalamName> names = parser.parseMalayalamNames();
        assertEquals(9, names.size());
        assertEquals("ഗരുഡശലഭം", names.get(1).getMalayalamName());
        assertEquals("Southern Birdwing", names.get(1).getButterflyName());
        assertEquals("Troides minos", names.get(1).getScientificName());
        // Index 1 is the primary name of Southern Birdwing, and the entry before it is not
        // primary.
        assertTrue(names.get(1).isPrimary());
        assertFalse(names.get(0).isPrimary());
    }

    @Test
    public void filterTakesAGetterNameIgnoresCaseAndAnUnknownGetterMatchesNothing() {
        HashMap<String, String> filter = new HashMap<>();
        // The key names the field by its getter without the get prefix, such as Family for
        // getFamily. Only butterflies whose value matches the given one are kept.
        filter.put("Family", "3");
        ArrayList<BIButterfly> nymphs = parser.parseButterflies(filter);
        assertEquals(2, nymphs.size());
        assertEquals("Plain Tiger", nymphs.get(0).getButterflyName());

        filter.clear();
        // The value is compared ignoring case, so an all-capitals name still matches.
        filter.put("ScientificName", "IDEA MALABARICA");
        assertEquals("Malabar Tree Nymph", parser.parseButterflies(filter).get(0).getButterflyName());

        filter.clear();
        // Wingspan with value 1 gives an empty list, not an error.
        filter.put("Wingspan", "1");
        assertEquals(0, parser.parseButterflies(filter).size());
    }
}
