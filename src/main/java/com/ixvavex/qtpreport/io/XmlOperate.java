/*
 * Enum singleton that parses a file into a dom4j Document, creating a fresh SAXReader per call and
 * passing DocumentException to the caller.
 */
package com.ixvavex.qtpreport.io;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

public enum XmlOperate {
	instance;
	
	public Document getDocument(File f) throws DocumentException {
		Document doc = null;
		SAXReader reader = new SAXReader();
		doc = reader.read(f);
		return doc;
	}
}
