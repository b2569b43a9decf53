/* Stand-in of the host platform's YFCDocument (not the host's code): a plain wrapper of an org.w3c.dom Document. */
package com.pelmevel.yfc.dom;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class YFCDocument {
	private final Document doc;

	private YFCDocument(Document doc) {
		this.doc = doc;
	}

	public static YFCDocument createDocument() {
		try {
			return new YFCDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static YFCDocument createDocument(String rootName) {
		YFCDocument d = createDocument();
		d.doc.appendChild(d.doc.createElement(rootName));
		return d;
	}

	public static YFCDocument getDocumentFor(Document doc) {
		return new YFCDocument(doc);
	}

	public static YFCDocument getDocumentFor(String xml) {
		try {
			return new YFCDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalArgumentException("Not XML: " + e.getMessage(), e);
		}
	}

	public static YFCDocument getDocumentFor(File file) {
		try {
			return new YFCDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	public Document getDocument() {
		return doc;
	}

	public YFCElement getDocumentElement() {
		return doc.getDocumentElement() == null ? null : new YFCElement(doc.getDocumentElement());
	}

	public YFCElement importNode(YFCElement elem, boolean deep) {
		return new YFCElement((org.w3c.dom.Element) doc.importNode(elem.getDOMElement(), deep));
	}

	public void appendChild(YFCElement elem) {
		doc.appendChild(elem.getDOMElement());
	}

	static String toXML(Node node) {
		try {
			StringWriter out = new StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return toXML(doc);
	}
}
