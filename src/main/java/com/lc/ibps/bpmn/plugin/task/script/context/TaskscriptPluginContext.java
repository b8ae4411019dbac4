/*
 * Context for the task script plugin. It subscribes to the task complete, post-create and
 * post-complete events and names TaskScriptPlugin as the runtime class. parse turns an XML element
 * into a ScriptNodePluginDefine whose script is the element's text, which TaskScriptPlugin later
 * runs. All of the other parsing and serialization methods return null.
 */
package com.lc.ibps.bpmn.plugin.task.script.context;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmTaskPluginContext;
import com.lc.ibps.bpmn.plugin.task.script.def.ScriptNodePluginDefine;
import com.lc.ibps.bpmn.plugin.task.script.plugin.TaskScriptPlugin;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

@Component
@Scope("prototype")
public class TaskscriptPluginContext extends AbstractBpmTaskPluginContext {
	private static final long serialVersionUID = 2963378082498497282L;

	@Override
	public List<EventType> getEventTypeList() {
		List<EventType> list = new ArrayList<EventType>();
		list.add(EventType.TASK_COMPLETE_EVENT);
		list.add(EventType.TASK_POST_CREATE_EVENT);
		list.add(EventType.TASK_POST_COMPLETE_EVENT);
		return list;
	}

	@Override
	public IBpmPluginDefine parse(Element element) {
		ScriptNodePluginDefine def = new ScriptNodePluginDefine();
		// getTextContent joins the text of the element and all of its descendants, so any markup
		// nested inside the script element is flattened into a single script string.
		def.setScript(element.getTextContent());
		return def;
	}

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return TaskScriptPlugin.class;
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
