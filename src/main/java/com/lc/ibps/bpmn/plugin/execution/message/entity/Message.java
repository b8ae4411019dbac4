/*
 * JAXB binding for the message element: subject, notifyType and externalClass are attributes
 * without a namespace, while html and plainText are child elements in the plug-in's namespace.
 * Fields are bound directly and exposed read-only through getters.
 */
package com.lc.ibps.bpmn.plugin.execution.message.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 发送消息插件的XML：根元素 message，人员规则另由规则解析器读取
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "message", namespace = Message.NAMESPACE)
public class Message {

	/**
	 * Shared by the root element and both child elements; it must match the namespace used in the
	 * plug-in XML.
	 */
	public static final String NAMESPACE = "http://www.bpmhome.cn/bpm/plugins/execution/message";

	@XmlAttribute
	protected String subject;

	@XmlAttribute
	protected String notifyType;

	@XmlAttribute
	protected String externalClass;

	@XmlElement(namespace = NAMESPACE)
	protected String html;

	@XmlElement(namespace = NAMESPACE)
	protected String plainText;

	public String getSubject() {
		return subject;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public String getExternalClass() {
		return externalClass;
	}

	public String getHtml() {
		return html;
	}

	public String getPlainText() {
		return plainText;
	}
}
