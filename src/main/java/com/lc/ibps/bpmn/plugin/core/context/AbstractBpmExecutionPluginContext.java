/*
 * Base for execution-plugin contexts; it adds only the list of event types that each subclass
 * reports.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import com.lc.ibps.bpmn.api.constant.EventType;

import java.util.List;

/**
 * 自动任务（执行）插件上下文基类
 */
public abstract class AbstractBpmExecutionPluginContext extends AbstractBpmPluginContext {

	private static final long serialVersionUID = 1L;

	public abstract List<EventType> getEventTypeList();
}
