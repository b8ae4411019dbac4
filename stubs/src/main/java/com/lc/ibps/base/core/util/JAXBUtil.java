/* Stand-in for the platform's JAXB helper (outside code, not in this repository). */
package com.lc.ibps.base.core.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public final class JAXBUtil {

	private JAXBUtil() {
	}

	public static String marshall(Object obj, Class<?> cls) throws JAXBException {
		Marshaller marshaller = JAXBContext.newInstance(cls).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
		StringWriter writer = new StringWriter();
		marshaller.marshal(obj, writer);
		return writer.toString();
	}

	/** Reads the XML with a context of the given object factory or class; a JAXBElement is unwrapped. */
	public static Object unmarshall(String xml, Class<?> objectFactoryOrClass) throws JAXBException {
		Object result = JAXBContext.newInstance(objectFactoryOrClass).createUnmarshaller()
				.unmarshal(new StringReader(xml));
		if (result instanceof JAXBElement) {
			return ((JAXBElement<?>) result).getValue();
		}
		return result;
	}
}
