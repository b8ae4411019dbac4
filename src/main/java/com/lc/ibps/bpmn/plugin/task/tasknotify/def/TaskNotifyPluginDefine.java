/*
 * Definition of the task notify plug-in, holding one notification setting per event type.
 */
package com.lc.ibps.bpmn.plugin.task.tasknotify.def;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmTaskPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyVo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 任务通知插件定义
 */
public class TaskNotifyPluginDefine extends AbstractBpmTaskPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 按事件类型的通知
	 */
	private Map<EventType, NotifyVo> notifyVos = new LinkedHashMap<EventType, NotifyVo>();

	/**
	 * The LinkedHashMap keeps event types in insertion order, and putting an event type again
	 * replaces its earlier setting.
	 */
	public Map<EventType, NotifyVo> getNotifyVos() {
		return notifyVos;
	}

	public void setNotifyVos(Map<EventType, NotifyVo> notifyVos) {
		this.notifyVos = notifyVos;
	}
}
