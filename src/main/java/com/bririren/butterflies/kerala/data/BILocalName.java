/*
 * Base for a butterfly's name in a local language, tying it to the English and scientific names.
 * Subclasses supply getLocalName, which drives both prefix search and sorting.
 */
package com.bririren.butterflies.kerala.data;

public abstract class BILocalName implements Comparable<BILocalName> {

	protected String butterflyName;

	protected String scientificName;

	public BILocalName() {
	}

	public BILocalName(String butterflyName, String scientificName) {
		this.butterflyName = butterflyName;
		this.scientificName = scientificName;
	}

	/**
	 * @return the butterflyName
	 */
	public String getButterflyName() {
		return butterflyName;
	}

	/**
	 * @param butterflyName
	 *            the butterflyName to set
	 */
	public void setButterflyName(String butterflyName) {
		this.butterflyName = butterflyName;
	}

	public String getButterflyImageName() {
		return butterflyName.toLowerCase().replaceAll("-", "").replaceAll(" ",
				"").replaceAll("'", "");
	}

	/**
	 * @return the scientificName
	 */
	public String getScientificName() {
		return scientificName;
	}

	/**
	 * @param scientificName
	 *            the scientificName to set
	 */
	public void setScientificName(String scientificName) {
		this.scientificName = scientificName;
	}

	public abstract String getLocalName();

	/**
	 * Tests for a case-insensitive prefix of the local name, and a null search matches everything.
	 * For example, "pa" against "Paapathi" compares the first two characters "Pa" and matches. A
	 * search longer than the local name never matches.
	 */
	public boolean match(String search) {
		boolean match = false;
		if (search == null) {
			match = true;
		} else {
			int textlength = search.length();
			String s = search.trim();
			if (textlength <= getLocalName().length()) {
				if (s.equalsIgnoreCase((String) getLocalName().subSequence(0,
						textlength))) {
					match = true;
				}
			}
		}
		return match;
	}

	@Override
	public final int compareTo(BILocalName localName) {
		// Final, so every subclass sorts by its local name, ignoring case.
		return getLocalName().compareToIgnoreCase(localName.getLocalName());
	}

}
