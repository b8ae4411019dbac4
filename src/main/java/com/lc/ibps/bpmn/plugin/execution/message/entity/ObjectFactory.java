/*
 * JAXB registry that creates empty Message instances for unmarshalling.
 */
package com.lc.ibps.bpmn.plugin.execution.message.entity;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB对象工厂
 */
@XmlRegistry
public class ObjectFactory {

	public Message createMessage() {
		return new Message();
	}
}
