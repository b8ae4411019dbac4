/*
 * Context for the task reminder plugin, which converts a TaskReminder between three forms. XML
 * elements are read through JAXB into a ReminderPluginDefine, JSON is read through Jackson, and
 * output is written as XML through JAXB or as JSON through Gson. getTaskReminder gates the output
 * methods: it reads the definition held by the base class and treats a reminder with no items as
 * absent. Serialization failures are logged and turned into an empty string rather than thrown.
 */
package com.lc.ibps.bpmn.plugin.task.reminder.context;

import com.lc.ibps.base.core.util.GsonUtil;
import com.lc.ibps.base.core.util.JAXBUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmTaskPluginContext;
import com.lc.ibps.bpmn.plugin.task.reminder.def.ReminderPluginDefine;
import com.lc.ibps.bpmn.plugin.task.reminder.entity.ObjectFactory;
import com.lc.ibps.bpmn.plugin.task.reminder.entity.TaskReminder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 催办插件上下文
 */
@Component
@Scope("prototype")
public class ReminderPluginContext extends AbstractBpmTaskPluginContext {
	private static final long serialVersionUID = -5633996055576319728L;
	
	protected Logger logger = LoggerFactory.getLogger(ReminderPluginContext.class);

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return null;
	}

	@Override
	public String getPluginXml() {
		try {
			TaskReminder taskReminder = getTaskReminder();
			// An absent or item-less reminder yields an empty string here, while getJson returns
			// null in the same case.
			if (taskReminder == null) return "";
			return JAXBUtil.marshall(taskReminder, TaskReminder.class);
		} catch (Exception e) {
			logger.error("获取催办插件失败");
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getPluginXml(String pluginJson) {
		try {
			// Unlike getPluginXml(), this builds a new definition from the JSON without the
			// empty-item check, and the stored definition is not touched; a null reminder, or any
			// exception thrown while parsing, ends in the empty string.
			ReminderPluginDefine def = (ReminderPluginDefine) parsePlugin(pluginJson);
			TaskReminder taskReminder = def.getTaskReminder();
			if (taskReminder == null) return "";
			return JAXBUtil.marshall(taskReminder, TaskReminder.class);
		} catch (Exception e) {
			logger.error("获取催办插件失败");
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getJson() {
		TaskReminder taskReminder = getTaskReminder();
		if (taskReminder != null) {
			return GsonUtil.toJsonTree(taskReminder).toString();

		} else
			return null;

	}

	public TaskReminder getTaskReminder() {
		ReminderPluginDefine def = (ReminderPluginDefine) getBpmPluginDefine();
		TaskReminder taskReminder = def.getTaskReminder();
		// A reminder whose item list is empty returns null here, just as a missing one does. The
		// cast assumes the base class holds a ReminderPluginDefine.
		if (taskReminder != null && taskReminder.getItem() != null && taskReminder.getItem().size() > 0) {
			return taskReminder;
		} else
			return null;
	}

	@Override
	public IBpmPluginDefine parseElement(Element element) {
		String xml = XmlUtil.getXML(element);
		ReminderPluginDefine reminderPluginDef = new ReminderPluginDefine();
		TaskReminder taskReminder = null;
		// If unmarshalling throws, taskReminder stays null and a definition with no reminder is
		// still returned.
		try {
			taskReminder = (TaskReminder) JAXBUtil.unmarshall(xml, ObjectFactory.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		reminderPluginDef.setTaskReminder(taskReminder);
		return reminderPluginDef;
	}

	public List<EventType> getEventTypeList() {
		return null;
	}

	@Override
	public String getTitle() {
		return "催办";
	}

	@Override
	public IBpmPluginDefine parsePlugin(String pluginJson) {
		ReminderPluginDefine reminderPluginDef = new ReminderPluginDefine();

		// Nothing here catches what getDTO may throw; getPluginXml(String) wraps this call in its
		// own try.
		TaskReminder taskReminder = JacksonUtil.getDTO(pluginJson, TaskReminder.class);
		reminderPluginDef.setTaskReminder(taskReminder);

		return reminderPluginDef;
	}
}
