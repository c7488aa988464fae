/*
 * Collects families while a SAX parser reads family XML. startDocument makes a fresh list and text
 * buffer, and startElement opens a BIFamily at each Family tag. characters gathers text, and
 * endElement stores the trimmed text as the open family's id or name, then adds the family to the
 * list when Family closes. getFamilies returns null until a document has been started, and the
 * list is complete only after the parse ends.
 */
package com.bririren.butterflies.kerala.xml;

import com.bririren.butterflies.kerala.data.BIFamily;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the family list from SAX events, matching element names by localName and ignoring case.
 */
public class FamilyXmlHandler extends DefaultHandler {

	private ArrayList<BIFamily> families;
	private BIFamily currentFamily;
	private StringBuilder builder;

	public ArrayList<BIFamily> getFamilies() {
		return families;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// characters can arrive in several pieces for one element, so the text is appended rather
		// than assigned.
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// Only end tags inside a Family element are read.
		if (this.currentFamily != null) {
			if (localName.equalsIgnoreCase("FamilyId")) {
				// trim drops the whitespace gathered before the start tag, so "\n    Papilionidae"
				// is stored as "Papilionidae".
				currentFamily.setFamilyId(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("FamilyName")) {
				currentFamily.setFamilyName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("Family")) {
				families.add(currentFamily);
				currentFamily = null;
			}
		}
		// Clearing after every end tag, even outside a family, stops one element's text from
		// running into the next element's value.
		this.builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.families = new ArrayList<BIFamily>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase("Family")) {
			this.currentFamily = new BIFamily();
			builder.setLength(0);
		}
	}

}
