/*
 * Parses the app's bundled XML data with SAX into lists of butterflies, families or Malayalam
 * names. Each parse method first calls getLocalData, which opens the raw androiddata resource into
 * the shared stream field. It then runs a namespace-aware parser over that stream with the
 * matching handler and returns the handler's list. The stream is reopened on every call, so each
 * parse reads the whole document from the start. Any parser setup, I/O or SAX error is rethrown
 * wrapped in a RuntimeException.
 */
package com.bririren.butterflies.kerala.xml;

import android.content.Context;

import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIFamily;
import com.bririren.butterflies.kerala.data.BIMalayalamName;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BIXmlParser {

	private URL dataUrl;

	private InputStream getInputStream() {
		return is;
	}

	private InputStream is = null;
	/**
	 * Set only by the Context constructor, and the parse methods read resources through it, so an
	 * instance made with the no-argument constructor cannot parse.
	 */
	private Context context = null;

	public BIXmlParser() {
	}

	public BIXmlParser(Context context) {
		this.context = context;
	}

	protected void getData() {
		try {
			dataUrl = new URL(
					"http://www.data-source.example/data/AndroidDataHandler.ashx");
			is = dataUrl.openConnection().getInputStream();
		} catch (IOException e) {
			// Wrapping the I/O failure means the method needs no throws clause.
			throw new RuntimeException(e);
		}
	}

	protected void getLocalData() {

		is = context.getResources().openRawResource(R.raw.androiddata);
	}

	public ArrayList<BIButterfly> parseButterflies(HashMap<String, String> filter) {
		ButterflyXmlHandler handler = new ButterflyXmlHandler(filter);
		// A null map here behaves like the overload without a filter, because the handler then
		// accepts every butterfly.
		return parseButterflies(handler);
	}
	
	public ArrayList<BIButterfly> parseButterflies() {
		ButterflyXmlHandler handler = new ButterflyXmlHandler();
		return parseButterflies(handler);
	}

	private ArrayList<BIButterfly> parseButterflies(ButterflyXmlHandler handler) {
		getLocalData();

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The handlers match on localName, which SAX fills in only when the parser is
		// namespace-aware.
		spf.setNamespaceAware(true);

		try { /* Get the SAXParser from the SAXParserFactory. */
			SAXParser sp = spf.newSAXParser();

			/* Parse the local xml data with the given handler. */
			sp.parse(getInputStream(), handler);

			return handler.getButterflies();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	public ArrayList<BIFamily> parseFamilies() {
		getLocalData();

		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);

		try { /* Get the SAXParser from the SAXParserFactory. */
			SAXParser sp = spf.newSAXParser();

			FamilyXmlHandler handler = new FamilyXmlHandler();

			sp.parse(getInputStream(), handler);

			return handler.getFamilies();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	
	public ArrayList<BIMalayalamName> parseMalayalamNames() {
		getLocalData();

		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);

		try { 
			/* Get the SAXParser from the SAXParserFactory. */
			SAXParser sp = spf.newSAXParser();

			MalayalamNameXmlHandler handler = new MalayalamNameXmlHandler();

			sp.parse(getInputStream(), handler);

			return handler.getMalayalamNames();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	
	
}
