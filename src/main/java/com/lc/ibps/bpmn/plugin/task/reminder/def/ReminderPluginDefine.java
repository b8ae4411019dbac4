/*
 * Reminder plugin definition that carries one TaskReminder on top of what the task plugin base
 * definition holds. The reminder context fills it from XML or JSON and may leave it null when
 * parsing yields nothing.
 */
package com.lc.ibps.bpmn.plugin.task.reminder.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmTaskPluginDefine;
import com.lc.ibps.bpmn.plugin.task.reminder.entity.TaskReminder;

/**
 * 催办插件定义
 */
public class ReminderPluginDefine extends AbstractBpmTaskPluginDefine {
	private static final long serialVersionUID = -8327275318784177518L;
	private TaskReminder taskReminder;

	public TaskReminder getTaskReminder() {
		return taskReminder;
	}

	public void setTaskReminder(TaskReminder taskReminder) {
		this.taskReminder = taskReminder;
	}
}
