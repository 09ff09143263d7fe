package com.app.hmda;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses the XML text of a SOAP reply (the saved checklist, as SiteCheckListInfo elements) into a
 * DOM document.
 */
public class XMLParser {

	/**
	 * Returns the parsed document, or null when the text is not well-formed XML.
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			System.out.println("Error: " + e.getMessage());
			return null;
		} catch (SAXException e) {
			System.out.println("Error: " + e.getMessage());
			return null;
		} catch (IOException e) {
			System.out.println("Error: " + e.getMessage());
			return null;
		}
		return doc;
	}
}
