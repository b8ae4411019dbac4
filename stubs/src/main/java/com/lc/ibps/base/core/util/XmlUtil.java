/* Stand-in for the platform's DOM helper (outside code, not in this repository). */
package com.lc.ibps.base.core.util;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtil {

	private XmlUtil() {
	}

	/** The node written as XML text, without the XML declaration. */
	public static String getXML(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first direct child element with the given local name, or null. */
	public static Element getChildNodeByName(Element parent, String name) {
		if (parent == null) {
			return null;
		}
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String localName = child.getLocalName();
			if (localName == null) {
				localName = child.getNodeName();
				int colon = localName.indexOf(':');
				if (colon >= 0) {
					localName = localName.substring(colon + 1);
				}
			}
			if (localName.equals(name)) {
				return (Element) child;
			}
		}
		return null;
	}
}
