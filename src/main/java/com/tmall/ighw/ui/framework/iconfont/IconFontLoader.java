/*
 * Reads icon fonts from the iconfont.xml asset with a SAX parser and registers them with Iconics.
 * At the start of the document, Iconics.init runs with the application context. Each ttf element
 * becomes an IconFont built from its name, version and path attributes and is registered at once.
 * Each icon element adds its name and unicode to the most recent ttf font. Parser, XML and I/O
 * errors are printed and swallowed, so fonts registered before a failure stay registered.
 */
package com.tmall.ighw.ui.framework.iconfont;

import android.content.Context;

import com.mikepenz.iconics.Iconics;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IconFontLoader extends DefaultHandler {

	private static final String CONFIG_FILE = "iconfont.xml";

	private static final String TTF_TAG = "ttf";
	private static final String NAME_ATTR = "name";
	private static final String VERSION_ATTR = "version";
	private static final String PATH_ATTR = "path";
	private static final String ICON_TAG = "icon";
	private static final String UNICODE_ATTR = "unicode";

	private Context context;
	/**
	 * Receives the icon elements that follow it. An icon element before any ttf element finds this
	 * null and throws.
	 */
	private IconFont currentFont;

	private IconFontLoader(Context context) {
		this.context = context;
	}

	public static void loadFonts(Context context) {
		SAXParserFactory factoty = SAXParserFactory.newInstance();
		SAXParser parser;
		try {
			parser = factoty.newSAXParser();
			parser.parse(context.getAssets().open(CONFIG_FILE), new IconFontLoader(context.getApplicationContext()));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		Iconics.init(context);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (TTF_TAG.equals(qName)) {
			currentFont = new IconFont(attributes.getValue(NAME_ATTR), attributes.getValue(VERSION_ATTR), attributes.getValue(PATH_ATTR));
			Iconics.registerFont(currentFont);
		}
		else if (ICON_TAG.equals(qName)) {
			currentFont.addIcon(attributes.getValue(NAME_ATTR), attributes.getValue(UNICODE_ATTR));
		}
	}


}
