/*
 * Holds one butterfly's parsed record and answers the filters BIMetaData runs over the full list.
 * getPhotos picks photos by ImageType: TYPE_ALL hands back the stored list, and the other types
 * build a fresh filtered copy on each call. match tests one SearchField under a SearchCondition
 * and, as a side effect, records in matchedAltName which alternate name hit. isAltNameMatched and
 * getMatchedAltName therefore describe only the most recent match call. compareTo orders
 * butterflies by name ignoring case, and Collections.sort relies on it for favorites.
 */
package com.bririren.butterflies.kerala.data;

import com.bririren.butterflies.kerala.xml.BIButterflyPhotoLocation;

import java.util.ArrayList;

public class BIButterfly implements Comparable<BIButterfly> {

	/**
	 * Selects which photos getPhotos returns; TYPE_WIDGET means quiz-allowed photos that are not
	 * vertical.
	 */
	public static enum ImageType {
		TYPE_ALL, TYPE_PUZZLE, TYPE_QUIZ, TYPE_WIDGET
	}

	public static enum SearchField {
		BUTTERFLY_ID, BUTTERFLY_NAME, BUTTERFLY_ALL_NAMES, FAMILY_ID, SCIENTIFIC_NAME
	}

	public static enum SearchCondition {
		STARTS_WITH, CONTAINS, ENDS_WITH, EXACT_MATCH;

		/**
		 * Looks up a constant by name ignoring case and falls back to EXACT_MATCH for null or
		 * unknown text: "contains" gives CONTAINS, "fuzzy" gives EXACT_MATCH.
		 */
		public static SearchCondition forName(String searchCondition) {
			SearchCondition conditionResult = SearchCondition.EXACT_MATCH;
			for (SearchCondition condition : SearchCondition.values()) {
				if (condition.name().equalsIgnoreCase(searchCondition)) {
					conditionResult = condition;
					break;
				}
			}
			return conditionResult;
		}
	}

	private String butterflyId = null;
	private String familyId = null;
	private String butterflyName = null;
	private String scientificName = null;
	private String alternateNames = null;
	private String butterflyInfo = null;
	private int photoCount = 0;
	/**
	 * Null or empty means the last match hit the main name or nothing; otherwise it holds the
	 * alternate name that matched.
	 */
	private String matchedAltName = null;
	/**
	 * Starts empty and grows only through addPhoto, and is never null, so getPhotos and
	 * getThumbnail can call size on the result.
	 */
	private ArrayList<BIButterflyPhotoLocation> photos = new ArrayList<BIButterflyPhotoLocation>();
	private String relatedButterflies;

	public BIButterfly() {
	}

	public BIButterfly(String butterflyId, String familyId,
			String butterflyName, String scientificName, String alternateNames,
			String butterflyInfo, int photoCount, String relatedButterflies) {
		this.butterflyId = butterflyId;
		this.familyId = familyId;
		this.butterflyName = butterflyName;
		this.scientificName = scientificName;
		this.alternateNames = alternateNames;
		this.butterflyInfo = butterflyInfo;
		this.photoCount = photoCount;
		this.relatedButterflies = relatedButterflies;
		// The no-argument constructor leaves this null while this one starts it empty;
		// isAltNameMatched treats both the same.
		this.matchedAltName = "";
	}

	/**
	 * @return the butterflyId
	 */
	public String getButterflyId() {
		return butterflyId;
	}

	/**
	 * @param butterflyId
	 *            the butterflyId to set
	 */
	public void setButterflyId(String butterflyId) {
		this.butterflyId = butterflyId;
	}

	/**
	 * @return the familyId
	 */
	public String getFamily() {
		return familyId;
	}

	/**
	 * @param familyId
	 *            the familyId to set
	 */
	public void setFamily(String familyId) {
		this.familyId = familyId;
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

	/**
	 * @return the alternateNames
	 */
	public String getAlternateNames() {
		return alternateNames;
	}

	/**
	 * @param alternateNames
	 *            the alternateNames to set
	 */
	public void setAlternateNames(String alternateNames) {
		this.alternateNames = alternateNames;
	}

	/**
	 * @return the butterflyInfo
	 */
	public String getButterflyInfo() {
		return butterflyInfo;
	}

	/**
	 * @param butterflyInfo
	 *            the butterflyInfo to set
	 */
	public void setButterflyInfo(String butterflyInfo) {
		this.butterflyInfo = butterflyInfo;
	}

	/**
	 * @return the photoCount
	 */
	public int getPhotoCount() {
		return photoCount;
	}

	/**
	 * @param photoCount
	 *            the photoCount to set
	 */
	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	/**
	 * @return the photos
	 */
	public ArrayList<BIButterflyPhotoLocation> getPhotos() {
		return getPhotos(ImageType.TYPE_ALL);
	}

	/**
	 * @return the photos
	 */
	public ArrayList<BIButterflyPhotoLocation> getPhotos(ImageType type) {
		if (type == ImageType.TYPE_PUZZLE) {
			return getPhotosForPuzzle();
		} else if (type == ImageType.TYPE_QUIZ) {
			return getPhotosForQuiz();
		} else if (type == ImageType.TYPE_WIDGET) {
			return getPhotosForWidget();
		} else {
			// Returns the stored list itself, so a caller that adds to it changes this butterfly's
			// photos.
			return this.photos;
		}
	}

	public void addPhoto(BIButterflyPhotoLocation photo) {
		this.photos.add(photo);
	}

	public String getButterflyImageName() {
		// Builds an asset-style key by lowercasing and dropping hyphens, spaces and apostrophes,
		// so "Blue Tiger" becomes "bluetiger"; a null butterflyName throws here.
		return butterflyName.toLowerCase().replaceAll("-", "").replaceAll(" ",
				"").replaceAll("'", "");
	}

	public String getMatchedAltName() {
		return matchedAltName;
	}

	public boolean isAltNameMatched() {
		return (matchedAltName != null && matchedAltName.length() > 0);
	}

	private void setMatchedAltName(String matchedAltName) {
		// A match on the main name, compared ignoring case, is not reported as an alternate.
		if (getButterflyName().equalsIgnoreCase(matchedAltName))
			this.matchedAltName = "";
		else
			this.matchedAltName = matchedAltName;
	}

	/**
	 * @return the relatedButterflies
	 */
	public String getRelatedButterflies() {
		return relatedButterflies;
	}

	/**
	 * @param relatedButterflies
	 *            the relatedButterflies to set
	 */
	public void setRelatedButterflies(String relatedButterflies) {
		this.relatedButterflies = relatedButterflies;
	}

	private String webUrl;
	private String videoId;

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public boolean match(SearchField field, String search) {
		return match(field, SearchCondition.EXACT_MATCH, search);
	}

	public boolean match(SearchField field, SearchCondition condition,
			String search) {
		boolean match = false;
		// Cleared first so a failed search does not leave the alternate from an earlier call
		// behind.
		setMatchedAltName("");
		if (search == null) {
			// A null search matches every butterfly.
			match = true;
		} else {
			// The length guard uses the untrimmed search length while the comparisons use the
			// trimmed text, so trailing spaces count against the candidate name's length.
			int textlength = search.length();
			String s = search.trim();
			if (field == SearchField.SCIENTIFIC_NAME) {
				// Both sides are compared in lower case, so every condition ignores case.
				s = s.toLowerCase();
				// A name shorter than the search cannot contain it, so it is rejected before any
				// comparison.
				if (textlength <= getScientificName().length()) {
					if (condition == SearchCondition.STARTS_WITH)
						match = getScientificName().toLowerCase().startsWith(s);
					else if (condition == SearchCondition.CONTAINS)
						match = getScientificName().toLowerCase().contains(s);
					else if (condition == SearchCondition.ENDS_WITH)
						match = getScientificName().toLowerCase().endsWith(s);
					else
						match = getScientificName().equalsIgnoreCase(s);
				}
			} else if (field == SearchField.BUTTERFLY_ALL_NAMES) {
				s = s.toLowerCase();
				// The main name and alternates become one comma list with ", " collapsed to ",":
				// "Blue Tiger" plus "Tirumala, Dark Blue" gives the three candidates "Blue Tiger",
				// "Tirumala" and "Dark Blue".
				String[] all = getButterflyAllNames().split(",");
				for (String name : all) {
					if (textlength <= name.length()) {
						if (condition == SearchCondition.STARTS_WITH) {
							match = name.toLowerCase().startsWith(s);
						} else if (condition == SearchCondition.CONTAINS) {
							match = name.toLowerCase().contains(s);
						} else if (condition == SearchCondition.ENDS_WITH) {
							match = name.toLowerCase().endsWith(s);
						} else {
							match = name.equalsIgnoreCase(s);
						}
						// The first candidate that matches wins and is recorded; the main name is
						// tried first, so a hit on it leaves matchedAltName empty.
						if (match) {
							setMatchedAltName(name);
							break;
						}
					}
				}
			} else if (field == SearchField.BUTTERFLY_ID) {
				// Id, name and family compare exactly and case-sensitively against the trimmed
				// text, and the condition argument has no effect for these fields.
				match = s.equals(getButterflyId());
			} else if (field == SearchField.BUTTERFLY_NAME) {
				match = s.equals(getButterflyName());
			} else if (field == SearchField.FAMILY_ID) {
				match = s.equals(getFamily());
			}
		}
		return match;
	}

	public String getThumbnail(BIButterfly.ImageType type, int index) {
		// "1.jpg" is the fallback when the chosen type has no photos; otherwise index must lie
		// within the filtered list, which can be shorter than the full list for every type except
		// TYPE_ALL.
		String imagename = "1.jpg";
		ArrayList<BIButterflyPhotoLocation> photos = getPhotos(type);
		if (photos.size() > 0)
			imagename = photos.get(index).getFileName();
		return imagename;
	}

	private String getButterflyAllNames() {
		String names = getButterflyName();
		if (getAlternateNames() != null && getAlternateNames().length() > 0) {
			names += ", " + getAlternateNames();
		}
		return names.replaceAll(", ", ",");
	}

	private ArrayList<BIButterflyPhotoLocation> getPhotosForQuiz() {
		ArrayList<BIButterflyPhotoLocation> list = new ArrayList<BIButterflyPhotoLocation>();
		for (BIButterflyPhotoLocation photo : photos) {
			if (photo.showInQuiz())
				list.add(photo);
		}
		return list;
	}

	private ArrayList<BIButterflyPhotoLocation> getPhotosForPuzzle() {
		ArrayList<BIButterflyPhotoLocation> list = new ArrayList<BIButterflyPhotoLocation>();
		for (BIButterflyPhotoLocation photo : photos) {
			if (photo.showInPuzzle())
				list.add(photo);
		}
		return list;
	}

	private ArrayList<BIButterflyPhotoLocation> getPhotosForWidget() {
		ArrayList<BIButterflyPhotoLocation> list = new ArrayList<BIButterflyPhotoLocation>();
		for (BIButterflyPhotoLocation photo : photos) {
			// Widget photos are the quiz photos minus vertical ones, so this list is a subset of
			// getPhotosForQuiz.
			if (photo.showInQuiz() && !photo.isVertical())
				list.add(photo);
		}
		return list;
	}

	@Override
	public int compareTo(BIButterfly butterfly) {
		// Orders by butterfly name ignoring case, so "blue tiger" and "Blue Tiger" compare as
		// equal.
		return getButterflyName().compareToIgnoreCase(
				butterfly.getButterflyName());
	}
}
