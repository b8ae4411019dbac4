/*
 * Context for the plugin tied to the start event. It reports that it listens only for
 * EventType.START_EVENT and that StartFlowPlugin is the runtime class to run, while all of its
 * parsing and XML or JSON serialization methods return null. Because it is prototype-scoped, each
 * lookup from the Spring container yields a new instance.
 */
package com.lc.ibps.bpmn.plugin.execution.startflow.context;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmExecutionPluginContext;
import com.lc.ibps.bpmn.plugin.execution.startflow.plugin.StartFlowPlugin;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 开始事件插件上下文
 */
@Component
@Scope("prototype")
public class StartFlowPluginContext extends AbstractBpmExecutionPluginContext {
	private static final long serialVersionUID = -7291542745633841031L;

	@Override
	public List<EventType> getEventTypeList() {
		// A new list is built on each call, so a caller may change the result without affecting
		// later calls.
		List<EventType> list = new ArrayList<EventType>();
		list.add(EventType.START_EVENT);
		return list;
	}

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		// Links this context to its runtime plugin, whose execute method returns null without
		// doing anything.
		return StartFlowPlugin.class;
	}

	@Override
	public IBpmPluginDefine parse(Element element) {
		return null;
	}

	@Override
	public String getPluginXml() {
		return null;
	}

	@Override
	public String getPluginXml(String pluginJson) {
		return null;
	}

	@Override
	public String getJson() {
		return null;
	}

	@Override
	public IBpmPluginDefine parseElement(Element element) {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public IBpmPluginDefine parsePlugin(String pluginJson) {
		return null;
	}

}
