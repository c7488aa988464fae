package com.bririren.butterflies.kerala.data;

/**
 * A butterfly family, filled by FamilyXmlHandler.
 */
public class BIFamily {

	private String familyId = null;
	private String familyName = null;

	public BIFamily() {
	}

	/**
	 * @return the familyId
	 */
	public String getFamilyId() {
		return familyId;
	}

	/**
	 * @param familyId
	 *            the familyId to set
	 */
	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	/**
	 * @return the familyName
	 */
	public String getFamilyName() {
		return familyName;
	}

	/**
	 * @param familyName
	 *            the familyName to set
	 */
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	/**
	 * Counts the butterflies whose family is this one, the same rows the family's list shows.
	 */
	public int getButterflyCount() {
		return BIMetaData.getButterflies(familyId).size();
	}
}
