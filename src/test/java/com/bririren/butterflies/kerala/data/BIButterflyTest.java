/*
 * Unit tests of BIButterfly.match and BIMalayalamName.match over one sample butterfly, with no
 * Android runtime. They cover each SearchCondition on the scientific name and matching across main
 * and alternate names. They also cover the two-argument match used for ids and names, and how
 * condition names are parsed.
 */
package com.bririren.butterflies.kerala.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririren.butterflies.kerala.data.BIButterfly.SearchCondition;
import com.bririren.butterflies.kerala.data.BIButterfly.SearchField;

import org.junit.Test;

public class BIButterflyTest {

    /**
     * JUnit makes a fresh test instance for each method, so the alternate-name state a match
     * leaves on this object does not carry between tests. The fifth argument holds the
     * comma-separated alternate names.
     */
    private final BIButterfly tiger = new BIButterfly("7", "3", "Plain Tiger", "Danaus chrysippus",
            "African Monarch, Lesser Wanderer", "", 1, "8");

    @Test
    public void scientificNameFollowsEachCondition() {
        assertTrue(tiger.match(SearchField.SCIENTIFIC_NAME, SearchCondition.STARTS_WITH, "Danaus"));
        assertFalse(tiger.match(SearchField.SCIENTIFIC_NAME, SearchCondition.STARTS_WITH, "chrysippus"));
        assertTrue(tiger.match(SearchField.SCIENTIFIC_NAME, SearchCondition.CONTAINS, "aus chry"));
        assertTrue(tiger.match(SearchField.SCIENTIFIC_NAME, SearchCondition.ENDS_WITH, "chrysippus"));
        // Exact matching ignores case.
        assertTrue(tiger.match(SearchField.SCIENTIFIC_NAME, SearchCondition.EXACT_MATCH, "DANAUS CHRYSIPPUS"));
        assertFalse(tiger.match(SearchField.SCIENTIFIC_NAME, SearchCondition.CONTAINS, "danaus chrysippus and more"));
    }

    @Test
    public void allNamesMatchTheMainOrAnAlternateNameAndRememberTheAlternate() {
        // The alternate list is split on commas and trimmed. So wander finds the second entry, and
        // getMatchedAltName returns it without its leading space.
        assertTrue(tiger.match(SearchField.BUTTERFLY_ALL_NAMES, SearchCondition.CONTAINS, "wander"));
        assertTrue(tiger.isAltNameMatched());
        assertEquals("Lesser Wanderer", tiger.getMatchedAltName());

        // A later match on the main name, or no match at all, clears the remembered alternate.
        assertTrue(tiger.match(SearchField.BUTTERFLY_ALL_NAMES, SearchCondition.CONTAINS, "tiger"));
        assertFalse(tiger.isAltNameMatched());
        assertTrue(tiger.match(SearchField.BUTTERFLY_ALL_NAMES, SearchCondition.EXACT_MATCH, "african monarch"));
        assertFalse(tiger.match(SearchField.BUTTERFLY_ALL_NAMES, SearchCondition.CONTAINS, "rose"));
        assertFalse(tiger.isAltNameMatched());
    }

    @Test
    public void idNameAndFamilyCompareExactlyAndNoSearchMatchesAll() {
        // Without a condition, surrounding spaces are ignored but the text must equal the field,
        // case included. So 33 fails against family 3 while CONTAINS with 3 passes, and a null
        // search matches.
        assertTrue(tiger.match(SearchField.BUTTERFLY_ID, " 7 "));
        assertFalse(tiger.match(SearchField.BUTTERFLY_NAME, "plain tiger"));
        assertTrue(tiger.match(SearchField.FAMILY_ID, SearchCondition.CONTAINS, "3"));
        assertFalse(tiger.match(SearchField.FAMILY_ID, "33"));
        assertTrue(tiger.match(SearchField.SCIENTIFIC_NAME, null));
    }

    @Test
    public void conditionNamesIgnoreCaseAndFallBackToExactMatch() {
        assertEquals(SearchCondition.ENDS_WITH, SearchCondition.forName("Ends_With"));
        assertEquals(SearchCondition.EXACT_MATCH, SearchCondition.forName("somewhere"));
        assertEquals(SearchCondition.EXACT_MATCH, SearchCondition.forName(null));
    }

    @Test
    public void localNameMatchesByPrefixIgnoringCase() {
        BIMalayalamName name = new BIMalayalamName("ബുദ്ധമയൂരി", "Malabar Banded Peacock", "Papilio buddha");
        assertTrue(name.match("ബുദ്ധ"));
        // Only a prefix matches: text from the middle, or text longer than the name, fails, while
        // null matches.
        assertFalse(name.match("മയൂരി"));
        assertFalse(name.match("ബുദ്ധമയൂരികൾ"));
        assertTrue(name.match(null));
        assertTrue(new BIMalayalamName("Buddha", "", "").match("bud"));
    }
}
