/*
 * Parses a settings XML document with SAX and collects its contents into static lists that callers
 * read through the getters. getQueryResponse attaches a fresh handler to a reader and parses.
 * startElement raises a flag for a tracked element, characters stores text according to the raised
 * flags, and endElement lowers every flag. A value is filed under the text of the most recent name
 * element, so each name must come before its value. This class never clears the static fields, so
 * repeated parses append to earlier results.
 */
package com.selnonia.generic.sqladapter;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	public static String result = "";
	/**
	 * Holds the third attribute, by position, of the last form element; it is null when that
	 * element has fewer than three attributes.
	 */
	public static String action = "";

	public static ArrayList<String> NameArr = new ArrayList<String>();
	public static ArrayList<String> ValueArr = new ArrayList<String>();
	public static ArrayList<String> nameArr = new ArrayList<String>();
	public static ArrayList<String> ApnArr = new ArrayList<String>();
	public static ArrayList<String> mmscArr = new ArrayList<String>();
	public static ArrayList<String> mmsportArr = new ArrayList<String>();
	public static ArrayList<String> mmsproxyArr = new ArrayList<String>();
	public static ArrayList<String> portArr = new ArrayList<String>();
	public static ArrayList<String> proxyArr = new ArrayList<String>();
    public static ArrayList<ContentValues> ArrValues = new ArrayList<ContentValues>();
	/**
	 * Incremented only for MMSC values, so it equals the number of MMSC entries parsed.
	 */
	public static int count = 0;

	private String tagName = "";
	private String Value = "";
	/**
	 * Maps name text to value text for this handler. A repeated name overwrites its earlier value,
	 * and the map is not reset between APN Settings snapshots.
	 */
	public ContentValues values = new ContentValues();

	private boolean isPhoneSettings = false;
	private boolean isSettings = false;
	private boolean isName = false;
	private boolean isValue = false;
	private boolean isResult = false;
	private boolean isForm = false;
	public String queryResult;

	public void parser(Context mainActivity) {

	}

	Context c;

	public void setContext(Context c2) {
		c = c2;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {

		if (qName.equals("message")) {
			isResult = true;

		}

		if (qName.equals("PhoneSettings")) {
			isPhoneSettings = true;

		}

		if (qName.equals("setting")) {
			isSettings = true;

		}

		if (qName.equals("name")) {
			isName = true;

		}
		if (qName.equals("value")) {
			isValue = true;

		}

		if (qName.equals("form")) {
			isForm = true;
			action = atts.getValue(2);

		}

	}

	/**
	 * Any closing tag clears every flag. For example, whitespace between </name> and <value> is
	 * never stored.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (isResult) {
			isResult = false;
		}

		if (isPhoneSettings) {
			isPhoneSettings = false;
		}

		if (isSettings) {
			isSettings = false;
		}

		if (isName) {
			isName = false;
		}

		if (isValue) {
			isValue = false;
		}

		if (isForm) {
			isForm = false;
		}

	}

	/**
	 * SAX may deliver one text node in several calls. Each call adds its own list entry and
	 * replaces tagName or result with just that piece.
	 */
	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {

		if (isResult) {
			result = new String(ch, start, length);
			Log.v("result", result);

		}
		if (isName) {

			tagName = new String(ch, start, length);			
			NameArr.add(tagName);
		}

		if (isValue) {
			Value = new String(ch, start, length);

			ValueArr.add(Value);
			values.put(tagName, Value);
			

			if (tagName.equals("NAME")) {
				Log.v("name", Value);
				nameArr.add(Value);
			} else if (tagName.equals("APN")) {
				Log.v("Apn", Value);
				ApnArr.add(Value);
			} else if (tagName.equals("MMSC")) {
				count++;
				mmscArr.add(Value);
				Log.v("mmsc", Value);
			} else if (tagName.equals("PORT")) {
				Log.v("port", Value);
				portArr.add(Value);
			} else if (tagName.equals("PROXY")) {
				Log.v("proxy", Value);
				proxyArr.add(Value);
			} else if (tagName.equals("MMS PROXY")) {
				Log.v("mmsc proxy", Value);
				mmsproxyArr.add(Value);
			} else if (tagName.equals("MMS PORT")) {
				Log.v("mmsc port", Value);
				mmsportArr.add(Value);
			}else if (tagName.equals("APN Settings")) {
				// Saves a copy of every pair seen so far, so each snapshot also holds the pairs
				// from earlier snapshots.
				ArrValues.add(new ContentValues(values));
				System.out.println("size "+ XmlParserHandler.ArrValues.size());
				System.out.println("values "+values);
			}
			

		}

	}

	/**
	 * Returns the static result, which is the text of the last message element seen in any parse,
	 * or its earlier value if this document has none. SAX and IO errors reach the caller, while a
	 * ParserConfigurationException is only logged.
	 */
	public static String getQueryResponse(FileInputStream in, Context ctx)
			throws SAXException, IOException {

		try {
			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			Log.v("In the parser", "now");

			SAXParser sp;

			sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();

			// do not resolve external entities where the parser supports it
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// When a feature is not supported, parsing goes ahead with the reader's default
				// setting.
				Log.w("", "XML Handler feature not supported: " + e.toString());
			}

			/* Create a new ContentHandler and apply it to the XML-Reader */

			XmlParserHandler XMLhandler = new XmlParserHandler();

			xr.setContentHandler(XMLhandler);
			xr.parse(new InputSource(in));

		} catch (ParserConfigurationException e) {
			Log.e("", "XML Handler Exception: " + e.toString());
		}

		return result;

	}

	public static String getResult() {
		return result;
	}

	public static int getCount() {
		return count;
	}

	public static ArrayList<String> getNameArr() {
		return NameArr;
	}

	public static ArrayList<String> getValueArr() {
		return ValueArr;
	}

	public static ArrayList<String> getnameArr() {
		return nameArr;
	}

	public static ArrayList<String> getApnArr() {
		return ApnArr;
	}

	public static ArrayList<String> getMMSCArr() {
		return mmscArr;
	}

	public static ArrayList<String> getMmscProxyArr() {
		return mmsproxyArr;
	}

	public static ArrayList<String> getMmsPortArr() {
		return mmsportArr;
	}

	public static ArrayList<String> getProxyArr() {
		return proxyArr;
	}

	public static ArrayList<String> getPortArr() {

		return portArr;
	}

	public static String getActionName() {

		return action;
	}
	
	public static ArrayList<ContentValues> getArrValuesArr() {

		return ArrValues;
	}
}
