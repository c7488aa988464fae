/*
 * Builds BIButterfly objects from SAX events and can keep only those whose property equals a
 * filter value. startDocument creates the result list and the text buffer. startElement opens a
 * new butterfly on a Butterfly tag and a new photo on a ButterflyPhotoLocations tag, and
 * characters gathers element text. endElement trims that text into the matching field, attaches
 * finished photos, and on the closing Butterfly tag applies the filter and appends the butterfly.
 * Tag names are compared with localName, ignoring case.
 */
package com.bririren.butterflies.kerala.xml;

import com.bririren.butterflies.kerala.data.BIButterfly;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ButterflyXmlHandler extends DefaultHandler {

	// we access our arraylist later
	private ArrayList<BIButterfly> butterflies;

	// this is accessed from the XML-Parser
	private BIButterfly currentButterfly;
	private BIButterflyPhotoLocation currentPhoto;
	private StringBuilder builder;
	/**
	 * Null means every butterfly is accepted; otherwise a key names a BIButterfly getter without
	 * its get prefix, and its value is the text the getter's result must equal.
	 */
	private HashMap<String, String> filter;

	public ArrayList<BIButterfly> getButterflies() {
		return butterflies;
	}

	public ButterflyXmlHandler() {
		
	}

	public ButterflyXmlHandler(HashMap<String, String> filter) {
		this.filter = filter;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text over several calls, so the pieces are appended and
		// read only at the end tag.
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// Text that ends before the first Butterfly tag is not cleared here; the Butterfly start
		// tag clears it instead.
		if (this.currentButterfly != null) {
			if (localName.equalsIgnoreCase("ButterflyId")){
				// Whitespace between tags also goes into the buffer: a newline and spaces before
				// <ButterflyId>7</ButterflyId> leave the buffer holding that whitespace followed
				// by 7, and trim gives "7".
				currentButterfly.setButterflyId(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("ButterflyFamily")) {
				this.currentButterfly.setFamily(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("ButterflyName")) {
				this.currentButterfly.setButterflyName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("ScientificName")) {
				this.currentButterfly.setScientificName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("AlternateName")) {
				this.currentButterfly.setAlternateNames(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("ButterflyInfo")) {
				currentButterfly.setButterflyInfo(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("RelatedButterflies")) {
				this.currentButterfly.setRelatedButterflies(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("WebUrl")) {
				this.currentButterfly.setWebUrl(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("VideoId")) {
				this.currentButterfly.setVideoId(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("Filename")) {
				// Photo fields go to the photo opened by the latest ButterflyPhotoLocations start
				// tag.
				this.currentPhoto.setFileName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("Comment")) {
				this.currentPhoto.setPhotoInfo(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("ShowInPuzzle")) {
				this.currentPhoto.setShowInPuzzle((builder.toString()
						.trim().equalsIgnoreCase("true")));
			} else if (localName.equalsIgnoreCase("ShowInQuiz")) {
				this.currentPhoto.setShowInQuiz((builder.toString()
						.trim().equalsIgnoreCase("true")));
			} else if (localName.equalsIgnoreCase("Vertical")) {
				this.currentPhoto.setVertical((builder.toString()
						.trim().equalsIgnoreCase("true")));
			} else if (localName.equalsIgnoreCase("ButterflyPhotoLocations")) {
				// A photo is attached only when its ButterflyPhotoLocations element closes, after
				// its child fields have been set.
				currentButterfly.addPhoto(this.currentPhoto);
			}else if (localName.equalsIgnoreCase("Butterfly")) {
				boolean matchFilter = false;
				if (filter != null) {
					// only the first filter entry is used
					String key = filter.keySet().iterator().next();
					try {
						// For key "Family" and value "x", getFamily is looked up and called, and
						// its result as text must equal "x" ignoring case; a missing getter or a
						// failing call means the butterfly does not match.
						Method getMethod = BIButterfly.class.getMethod("get" + key);
						Object mValue = getMethod.invoke(currentButterfly);
						String elementValue = String.valueOf(mValue);
						matchFilter = elementValue.equalsIgnoreCase(filter.get(key));
					} catch (Exception e) {
						matchFilter = false;
					} 
				} else {
					matchFilter = true;
				}
				if (matchFilter)
					butterflies.add(this.currentButterfly);
			}
			// Clearing after each end tag keeps each field's text apart from the next field's.
			this.builder.setLength(0);
		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list is made for each document, so getButterflies returns null until parsing
		// starts.
		this.butterflies = new ArrayList<BIButterfly>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, name, attributes);

		// A Butterfly tag starts a new butterfly object; a
		// ButterflyPhotoLocations tag starts a new photo.
		if (localName.equalsIgnoreCase("Butterfly")) {
			this.currentButterfly = new BIButterfly();
			builder.setLength(0);
		} else if (localName.equalsIgnoreCase("ButterflyPhotoLocations")) {
			this.currentPhoto = new BIButterflyPhotoLocation();
		}
	}

}
