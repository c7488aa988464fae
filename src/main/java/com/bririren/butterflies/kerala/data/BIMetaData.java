/*
 * Keeps a process-wide static cache of the parsed butterfly data. Families, butterflies, the
 * widget subset and Malayalam names are parsed through BIXmlParser from the context given to
 * setContext, so the context must be set before any loader runs. Most getters fill their list
 * lazily when it is empty, but getButterflies re-parses on every call and replaces the shared
 * list. Favorites live in an in-memory id list mirrored to DatabaseHelper. loadDatabase resets the
 * caches, reloads families and names, and reads the stored favorites; it must run before adding or
 * removing favorites, since it creates the helper those calls use.
 */
package com.bririren.butterflies.kerala.data;

import android.content.Context;

import com.bririren.butterflies.kerala.xml.BIXmlParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BIMetaData {

	private static Context context = null;
	private static ArrayList<BIFamily> families = new ArrayList<BIFamily>();
	private static ArrayList<BIButterfly> butterflies = new ArrayList<BIButterfly>();
	/**
	 * Filled once from the butterfly list and then reused; neither loadDatabase nor deleteDb
	 * clears it.
	 */
	private static ArrayList<BIButterfly> widgetButterflies = new ArrayList<BIButterfly>();
	private static ArrayList<BIMalayalamName> malayalamNames = new ArrayList<BIMalayalamName>();
	/**
	 * Maps an English butterfly name to its Malayalam names joined by commas, primary names first.
	 */
	private static HashMap<String, String> malayalamMappings = null;
	private static ArrayList<String> favbutterflies = new ArrayList<String>();
	private static DatabaseHelper dh;

	public static void setContext(Context context) {
		BIMetaData.context = context;
	}

	public static ArrayList<BIFamily> getFamilies() {
		if (families == null) {
			families = new ArrayList<BIFamily>();
		}
		if (families.isEmpty()) {
			loadFamilies();
		}
		return families;
	}

	public static BIFamily getFamily(String familyId) {
		BIFamily family = null;
		for (BIFamily f : getFamilies()) {
			if (f.getFamilyId().equals(familyId)) {
				family = f;
				break;
			}
		}
		return family;
	}

	public static void loadFamilies() {
		BIXmlParser parser = new BIXmlParser(context);
		families = parser.parseFamilies();
	}

	public static ArrayList<BIButterfly> getButterflies() {
		loadButterflies();
		return butterflies;
	}

	public static ArrayList<BIButterfly> getButterflies(String familyId) {
		// An empty family id returns the full list and any other value filters by exact family id;
		// a null id throws.
		return (familyId.equals("")) ? BIMetaData.getButterflies()
				: filterButterflies(BIButterfly.SearchField.FAMILY_ID, familyId);
	}

	private static ArrayList<BIButterfly> filterButterflies(BIButterfly.SearchField field,
			String search) {
		return filterButterflies(field, search, false);
	}

	/**
	 * With quitWhenFirstFound the result holds at most one butterfly, the first in parse order
	 * that matches.
	 */
	private static ArrayList<BIButterfly> filterButterflies(BIButterfly.SearchField field,
			String search, boolean quitWhenFirstFound) {
		// Loads only when the cache is missing or empty; unlike getButterflies, this reuses a
		// filled list.
		if (butterflies == null) {
			BIMetaData.loadButterflies();
		} else if (butterflies.size() == 0)
			BIMetaData.loadButterflies();
		ArrayList<BIButterfly> filteredButterflies = new ArrayList<BIButterfly>();
		for (BIButterfly butterfly : butterflies) {
			if (butterfly.match(field, search)) {
				filteredButterflies.add(butterfly);
				if (quitWhenFirstFound)
					break;
			}
		}
		return filteredButterflies;
	}

	public static ArrayList<BIButterfly> getButterfliesForWidget() {
		if (widgetButterflies == null) {
			widgetButterflies = new ArrayList<BIButterfly>();
		}
		if (widgetButterflies.isEmpty()) {
			loadButterflies();
			for (BIButterfly b : butterflies) {
				// Keeps only butterflies with at least one non-vertical quiz photo, so the widget
				// chooses among butterflies that have a picture for it.
				if (b.getPhotos(BIButterfly.ImageType.TYPE_WIDGET).size() > 0)
					widgetButterflies.add(b);
			}
		}
		return widgetButterflies;
	}

	public static BIButterfly getButterfly(String butterflyId) {
		BIButterfly butterfly = null;
		ArrayList<BIButterfly> filteredButterflies = filterButterflies(
				BIButterfly.SearchField.BUTTERFLY_ID, butterflyId, true);
		if (filteredButterflies.size() > 0) {
			butterfly = filteredButterflies.get(0);
		}
		return butterfly;
	}

	public static BIButterfly getButterflyByName(String butterflyName) {
		BIButterfly butterfly = null;
		ArrayList<BIButterfly> filteredButterflies = filterButterflies(
				BIButterfly.SearchField.BUTTERFLY_NAME, butterflyName, true);
		if (filteredButterflies.size() > 0) {
			butterfly = filteredButterflies.get(0);
		}
		return butterfly;
	}

	public static void loadButterflies() {
		BIXmlParser parser = new BIXmlParser(context);
		butterflies = parser.parseButterflies();
	}

	public static ArrayList<BIMalayalamName> getMalayalamNames() {
		if (malayalamNames == null) {
			malayalamNames = new ArrayList<BIMalayalamName>();
		}
		if (malayalamMappings == null) {
			malayalamMappings = new HashMap<String, String>();
		}
		// Reloads when either the list or the map is empty, so names are parsed again after
		// deleteDb resets them.
		if (malayalamNames.isEmpty() || malayalamMappings.isEmpty()) {
			loadMalayalamNames();
		}
		return malayalamNames;
	}

	public static List<String> getMalayalamNames(String butterflyName) {
		if (malayalamNames == null) {
			malayalamNames = new ArrayList<BIMalayalamName>();
		}
		if (malayalamMappings == null) {
			malayalamMappings = new HashMap<String, String>();
		}
		if (malayalamNames.isEmpty() || malayalamMappings.isEmpty()) {
			loadMalayalamNames();
		}

		String names = "";
		if (malayalamMappings.containsKey(butterflyName)) {
			names = malayalamMappings.get(butterflyName);
		}
		// Splitting "X,Y" gives ["X","Y"]; an unknown name gives a one-element list holding "",
		// never an empty list.
		return Arrays.asList(names.split(","));
	}

	// Primary names are added first so they lead each comma-separated list
	public static void loadMalayalamNames() {
		BIXmlParser parser = new BIXmlParser(context);
		malayalamNames = parser.parseMalayalamNames();
		// Appends to the existing map rather than replacing it. A second call without resetting
		// the map would duplicate every name; loadDatabase and deleteDb reset it first. Primary "X"
		// then other "Y" gives "X,Y".
		for (BIMalayalamName malayalamName : malayalamNames) {
			if (malayalamName.isPrimary()) {
				String key = malayalamName.getButterflyName();
				String value = "";
				if (malayalamMappings.containsKey(key)) {
					value = malayalamMappings.get(key) + ",";
				}
				value += malayalamName.getMalayalamName();
				malayalamMappings.put(key, value);
			}
		}
		for (BIMalayalamName malayalamName : malayalamNames) {
			if (!malayalamName.isPrimary()) {
				String key = malayalamName.getButterflyName();
				String value = "";
				if (malayalamMappings.containsKey(key)) {
					value = malayalamMappings.get(key) + ",";
				}
				value += malayalamName.getMalayalamName();
				malayalamMappings.put(key, value);
			}
		}
	}

	public static boolean isDbAvailable() {
		return true;
	}

	public static void loadDatabase() {
		families.clear();
		butterflies.clear();
		malayalamNames.clear();
		favbutterflies.clear();
		// A fresh map is needed before loadMalayalamNames, which appends to whatever the map
		// already holds.
		malayalamMappings = new HashMap<String, String>();
		// Butterflies are cleared here but not reloaded; the getters parse them on first use.
		loadFamilies();

		loadMalayalamNames();

		// addFavoriteButterfly and removeFavoriteButterfly write through the helper created here.
		dh = new DatabaseHelper(context);
		// Replaces the id list with the stored rows; on a database error the helper returns an
		// empty list.
		favbutterflies = dh.getFavoriteButterflies();
	}

	public static boolean deleteDb() {
		families.clear();
		butterflies.clear();
		malayalamNames.clear();
		malayalamMappings = new HashMap<String, String>();
		return true;

	}

	public static ArrayList<String> getFavoriteButterflyIds() {
		return favbutterflies;
	}

	public static ArrayList<BIButterfly> getFavoriteButterflies() {
		ArrayList<BIButterfly> fbutterflies = new ArrayList<BIButterfly>();
		ArrayList<String> faves = getFavoriteButterflyIds();
		for (String favButterflyId : faves) {
			// Ids with no matching butterfly are dropped, and each lookup scans the butterfly
			// list; the result is then sorted by name ignoring case through BIButterfly.compareTo.
			BIButterfly favButterfly = BIMetaData.getButterfly(favButterflyId);
			if (favButterfly != null)
				fbutterflies.add(favButterfly);
		}
		Collections.sort(fbutterflies);
		return fbutterflies;
	}

	public static void addFavoriteButterfly(String favButterflyId) {
		// The contains check keeps each id once in memory and in the table, which has no unique
		// constraint of its own.
		if (!favbutterflies.contains(favButterflyId)) {
			favbutterflies.add(favButterflyId);
			dh.addFavoriteButterfly(favButterflyId);
		}
	}

	public static void removeFavoriteButterfly(String favButterflyId) {
		if (favbutterflies.contains(favButterflyId)) {
			favbutterflies.remove(favButterflyId);
			dh.removeFavoriteButterfly(favButterflyId);
		}
	}

	private static String prevSelectedLanguages = "";

}
