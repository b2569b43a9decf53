/* Stand-in of the host platform's YFCElement (not the host's code): a plain wrapper of an org.w3c.dom Element. */
package com.pelmevel.yfc.dom;

import com.pelmevel.yfc.core.YFCIterable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class YFCElement {
	private final Element elem;

	YFCElement(Element elem) {
		this.elem = elem;
	}

	Element getDOMElement() {
		return elem;
	}

	public String getNodeName() {
		return elem.getNodeName();
	}

	/** Null when the attribute is absent. */
	public String getAttribute(String name) {
		return elem.hasAttribute(name) ? elem.getAttribute(name) : null;
	}

	public String getAttribute(String name, String defaultValue) {
		return elem.hasAttribute(name) ? elem.getAttribute(name) : defaultValue;
	}

	public int getIntAttribute(String name, int defaultValue) {
		String v = getAttribute(name);
		return (v == null || v.trim().isEmpty()) ? defaultValue : Integer.parseInt(v.trim());
	}

	/** True for "Y" or "true". */
	public boolean getBooleanAttribute(String name) {
		String v = getAttribute(name);
		return "Y".equals(v) || "true".equals(v);
	}

	public boolean hasAttribute(String name) {
		return elem.hasAttribute(name);
	}

	public void setAttribute(String name, String value) {
		elem.setAttribute(name, value);
	}

	public void setAttribute(String name, int value) {
		elem.setAttribute(name, String.valueOf(value));
	}

	public Map<String, String> getAttributes() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		NamedNodeMap attrs = elem.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		return map;
	}

	/** Sets the element's text. */
	public void setNodeValue(String value) {
		elem.setTextContent(value);
	}

	public String getNodeValue() {
		return elem.getTextContent();
	}

	public YFCElement createChild(String name) {
		Element child = elem.getOwnerDocument().createElement(name);
		elem.appendChild(child);
		return new YFCElement(child);
	}

	public void appendChild(YFCElement child) {
		elem.appendChild(child.elem);
	}

	public boolean hasChildNodes() {
		return elem.hasChildNodes();
	}

	public YFCElement getChildElement(String name) {
		for (YFCElement child : getChildren(name)) {
			return child;
		}
		return null;
	}

	public YFCElement getFirstChildElement() {
		for (YFCElement child : getChildren()) {
			return child;
		}
		return null;
	}

	public YFCIterable<YFCElement> getChildren() {
		return getChildren(null);
	}

	public YFCIterable<YFCElement> getChildren(String name) {
		List<YFCElement> list = new ArrayList<YFCElement>();
		for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				list.add(new YFCElement((Element) n));
			}
		}
		return new YFCIterable<YFCElement>(list.iterator());
	}

	public YFCDocument getOwnerDocument() {
		return YFCDocument.getDocumentFor(elem.getOwnerDocument());
	}

	@Override
	public String toString() {
		return YFCDocument.toXML(elem);
	}
}
