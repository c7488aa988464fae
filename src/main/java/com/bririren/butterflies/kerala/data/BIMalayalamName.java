package com.bririren.butterflies.kerala.data;

public class BIMalayalamName extends BILocalName {

	private String malayalamName;

	/**
	 * False until setPrimary is called.
	 */
	private boolean primary;

	public BIMalayalamName() {
	}

	public BIMalayalamName(String malayalamName, String butterflyName,
			String scientificName) {
		super(butterflyName, scientificName);
		this.malayalamName = malayalamName;
	}

	/**
	 * @return the malayalamName
	 */
	public String getMalayalamName() {
		return malayalamName;
	}

	/**
	 * @param malayalamName
	 *            the malayalamName to set
	 */
	public void setMalayalamName(String malayalamName) {
		this.malayalamName = malayalamName;
	}

	/**
	 * @return the primary
	 */
	public boolean isPrimary() {
		return primary;
	}

	/**
	 * @param primary
	 *            the primary to set
	 */
	public void setPrimary(String primary) {
		// Only "yes", in any case, marks the name primary; any other value clears it. A null value
		// throws.
		this.primary = primary.equalsIgnoreCase("yes");
	}

	@Override
	public String getLocalName() {
		return getMalayalamName();
	}

}
