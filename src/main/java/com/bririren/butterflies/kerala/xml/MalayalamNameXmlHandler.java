/*
 * Collects Malayalam name entries from SAX events, the same way the family handler does. Each
 * MalayalamName element opens a BIMalayalamName. Its Name, ButterflyName, ScientificName and
 * Primary children are stored trimmed when they close. The closing MalayalamName adds the entry to
 * the list that getMalayalamNames returns. End tags outside an open entry, or with any other name,
 * only clear the text buffer.
 */
package com.bririren.butterflies.kerala.xml;

import com.bririren.butterflies.kerala.data.BIMalayalamName;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the Malayalam name list from SAX events, matching element names by localName and
 * ignoring case.
 */
public class MalayalamNameXmlHandler extends DefaultHandler {

	private ArrayList<BIMalayalamName> malayalamNames;
	private BIMalayalamName currentName;
	private StringBuilder builder;

	public ArrayList<BIMalayalamName> getMalayalamNames() {
		return malayalamNames;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// Only end tags inside a MalayalamName element are read.
		if (this.currentName != null) {
			// Matching compares whole names, ignoring case, so "Name" never matches
			// "MalayalamName" or "ButterflyName", and each end tag takes at most one branch.
			if (localName.equalsIgnoreCase("Name")) {
				currentName.setMalayalamName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("ButterflyName")) {
				currentName.setButterflyName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("ScientificName")) {
				currentName.setScientificName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("Primary")) {
				// Primary is kept as the trimmed text; it is not turned into a boolean here.
				currentName.setPrimary(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("MalayalamName")) {
				malayalamNames.add(currentName);
				currentName = null;
			}
		}
		this.builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.malayalamNames = new ArrayList<BIMalayalamName>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase("MalayalamName")) {
			this.currentName = new BIMalayalamName();
			// Clearing here drops the whitespace gathered between the previous entry's close and
			// this entry's start.
			builder.setLength(0);
		}
	}

}
