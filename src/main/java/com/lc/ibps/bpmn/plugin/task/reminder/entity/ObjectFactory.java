/*
 * JAXB registry that creates empty TaskReminder and nested Item instances for unmarshalling.
 */
package com.lc.ibps.bpmn.plugin.task.reminder.entity;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB对象工厂
 */
@XmlRegistry
public class ObjectFactory {

	public TaskReminder createTaskReminder() {
		return new TaskReminder();
	}

	public TaskReminder.Item createTaskReminderItem() {
		return new TaskReminder.Item();
	}
}
