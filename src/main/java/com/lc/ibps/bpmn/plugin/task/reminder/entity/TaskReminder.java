/*
 * JAXB binding for reminder definitions: the root holds a list of item elements in the reminder
 * namespace. Each item stores its settings as attributes plus a content element.
 */
package com.lc.ibps.bpmn.plugin.task.reminder.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 催办定义：根元素 reminder，含多个催办项 item。JAXB、Jackson、Gson 使用相同的字段名。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "reminder", namespace = TaskReminder.NAMESPACE)
public class TaskReminder {

	public static final String NAMESPACE = "http://www.bpmhome.cn/bpm/plugins/task/reminder";

	/**
	 * Starts as an empty list, so a reminder with no item elements gives an empty list rather than
	 * null.
	 */
	@XmlElement(name = "item", namespace = NAMESPACE)
	protected List<Item> item = new ArrayList<Item>();

	public List<Item> getItem() {
		return item;
	}

	public void setItem(List<Item> item) {
		this.item = item;
	}

	/**
	 * 催办项：相对任务事件多久开始催办、间隔与次数，以及发送的消息
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Item {

		/**
		 * Attributes carry no namespace; only the item and content elements are
		 * namespace-qualified.
		 */
		@XmlAttribute
		protected String name;

		/**
		 * 相对的任务事件：create 创建、complete 完成
		 */
		@XmlAttribute
		protected String relNodeEvent;

		/**
		 * 事件后多少分钟开始催办
		 */
		@XmlAttribute
		protected int dueTime;

		/**
		 * 催办间隔（分钟）
		 */
		@XmlAttribute
		protected int interval;

		/**
		 * 催办次数
		 */
		@XmlAttribute
		protected int sendTimes;

		/**
		 * 消息类型，逗号分隔
		 */
		@XmlAttribute
		protected String msgTypes;

		/**
		 * Content is a child element in the reminder namespace rather than an attribute.
		 */
		@XmlElement(namespace = NAMESPACE)
		protected String content;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRelNodeEvent() {
			return relNodeEvent;
		}

		public void setRelNodeEvent(String relNodeEvent) {
			this.relNodeEvent = relNodeEvent;
		}

		/**
		 * The int attributes dueTime, interval and sendTimes read as 0 when they are absent from
		 * the XML, since JAXB leaves primitive fields at their default.
		 */
		public int getDueTime() {
			return dueTime;
		}

		public void setDueTime(int dueTime) {
			this.dueTime = dueTime;
		}

		public int getInterval() {
			return interval;
		}

		public void setInterval(int interval) {
			this.interval = interval;
		}

		public int getSendTimes() {
			return sendTimes;
		}

		public void setSendTimes(int sendTimes) {
			this.sendTimes = sendTimes;
		}

		public String getMsgTypes() {
			return msgTypes;
		}

		public void setMsgTypes(String msgTypes) {
			this.msgTypes = msgTypes;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
