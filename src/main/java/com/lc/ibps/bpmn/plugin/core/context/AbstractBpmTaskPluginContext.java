/*
 * Base for task-plugin contexts; it adds only the list of event types that each subclass reports.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import com.lc.ibps.bpmn.api.constant.EventType;

import java.util.List;

/**
 * 任务插件上下文基类
 */
public abstract class AbstractBpmTaskPluginContext extends AbstractBpmPluginContext {

	private static final long serialVersionUID = 1L;

	public abstract List<EventType> getEventTypeList();
}
