/*
 * Converts a service auto-task node's configuration between three forms: a ServicePluginDefine
 * object, its JSON, and an XML service element with one setting child per configured service.
 * getPluginXml builds the XML either from the define the context already holds or from JSON parsed
 * by parsePlugin. parseElement reads that XML back into a define, and getJson serializes the held
 * define. The context registers only for the auto-task event and names ServicePlugin as the
 * runtime class that executes the define.
 */
package com.lc.ibps.bpmn.plugin.execution.services.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.AutoTaskType;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.plugin.context.IPluginAutoTask;
import com.lc.ibps.bpmn.api.plugin.context.PluginAutoTask;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmExecutionPluginContext;
import com.lc.ibps.bpmn.plugin.execution.services.def.ServicePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.services.def.ServicePluginSettingDefine;
import com.lc.ibps.bpmn.plugin.execution.services.plugin.ServicePlugin;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 服务插件上下文
 *
 */
@Component
@Scope("prototype")
@PluginAutoTask
public class ServicePluginContext extends AbstractBpmExecutionPluginContext implements IPluginAutoTask {

	private static final long serialVersionUID = 3440346458292144555L;
	private static final Logger logger = LoggerFactory.getLogger(ServicePluginContext.class);

	@Override
	public int order() {
		return 3;
	}

	/**
	 * A new list is built on each call and holds only the auto-task event, so this context is
	 * offered no other event type.
	 */
	@Override
	public List<EventType> getEventTypeList() {
		List<EventType> list = new ArrayList<EventType>();
		list.add(EventType.AUTO_TASK_EVENT);
		return list;
	}

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return ServicePlugin.class;
	}

	/**
	 * An empty string is returned both when no settings are configured and when building the XML
	 * throws; a build failure is only logged as a warning.
	 */
	@Override
	public String getPluginXml() {
		ServicePluginDefine def = (ServicePluginDefine) getBpmPluginDefine();
		if (BeanUtils.isEmpty(def) || BeanUtils.isEmpty(def.getSettings())) {
			return "";
		}

		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("service")
					.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/execution/services")
					.a("ignoreException", def.getIgnoreException());

			List<ServicePluginSettingDefine> settings = def.getSettings();
			String bind;
			String script;
			for (ServicePluginSettingDefine setting : settings) {
				bind = setting.getBind();
				// A blank bind or script is written as the literal text null inside its CDATA
				// section, so every setting element carries both child elements.
				if (StringUtil.isBlank(bind)) {
					bind = "null";
				}

				script = setting.getScript();
				if (StringUtil.isBlank(setting.getScript())) {
					script = "null";
				}
				// Each setting becomes a child of the root with its own namespace declaration, its
				// service attributes, and bind and script children. The up calls return first from
				// each child and then from the setting, so the next iteration appends at the root
				// again.
				xmlBuilder.e("setting")
						.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/execution/services")
						.a("serviceKey", setting.getServiceKey())
						.a("serviceName", setting.getServiceName())
						.a("callbackType", setting.getCallbackType())
						.e("bind").cdata(bind).up()
						.e("script").cdata(script).up()
						.up();
			}

			return xmlBuilder.asString();
		} catch (Exception e) {
			logger.warn("Service plugin create failed", e);
		}
		return "";
	}

	/**
	 * Builds the same XML as the no-argument overload, but from the given JSON. JSON that is not
	 * an object yields a define without settings, so the result is then an empty string.
	 */
	@Override
	public String getPluginXml(String json) {
		ServicePluginDefine def = (ServicePluginDefine) parsePlugin(json);
		if (BeanUtils.isEmpty(def) || BeanUtils.isEmpty(def.getSettings())) {
			return "";
		}

		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("service")
					.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/execution/services")
					.a("ignoreException", def.getIgnoreException());

			List<ServicePluginSettingDefine> settings = def.getSettings();
			String bind;
			String script;
			for (ServicePluginSettingDefine setting : settings) {
				bind = setting.getBind();
				if (StringUtil.isBlank(bind)) {
					bind = "null";
				}

				script = setting.getScript();
				if (StringUtil.isBlank(setting.getScript())) {
					script = "null";
				}
				xmlBuilder.e("setting")
						.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/execution/services")
						.a("serviceKey", setting.getServiceKey())
						.a("serviceName", setting.getServiceName())
						.a("callbackType", setting.getCallbackType())
						.e("bind").cdata(bind).up()
						.e("script").cdata(script).up()
						.up();
			}

			return xmlBuilder.asString();
		} catch (Exception e) {
			logger.warn("Service plugin create failed", e);
		}
		return "";
	}

	@Override
	public IBpmPluginDefine parseElement(Element element) {
		List<ServicePluginSettingDefine> settings = new ArrayList<>();
		ServicePluginDefine def = new ServicePluginDefine();
		def.setSettings(settings);
		// DOM getAttribute returns an empty string when the attribute is absent, so an element
		// without ignoreException replaces the Y default with an empty string, which ServicePlugin
		// treats as not ignoring exceptions.
		def.setIgnoreException(element.getAttribute("ignoreException"));

		// getElementsByTagName matches setting elements at any depth below the root, in document
		// order, so the settings list keeps the order in which they were written.
		NodeList settingNodeList = element.getElementsByTagName("setting");
		if (settingNodeList.getLength() > 0) {
			Element ele = null;
			ServicePluginSettingDefine setting = null;
			for (int i = 0; i < settingNodeList.getLength(); i++) {
				ele = (Element) settingNodeList.item(i);
				setting = new ServicePluginSettingDefine(ele.getAttribute("serviceKey"), ele.getAttribute("serviceName"), ele.getAttribute("callbackType"));

				// Only the first bind and the first script descendant of each setting are read,
				// and a missing one leaves its field null. The text comes back unchanged, so the
				// null placeholder written by getPluginXml arrives here as the string null.
				NodeList bindNodeList = ele.getElementsByTagName("bind");
				if (bindNodeList.getLength() > 0) {
					setting.setBind(((Element) bindNodeList.item(0)).getTextContent());
				}
				NodeList scriptNodeList = ele.getElementsByTagName("script");
				if (scriptNodeList.getLength() > 0) {
					setting.setScript(((Element) scriptNodeList.item(0)).getTextContent());
				}

				settings.add(setting);
			}
		}

		return def;
	}

	@Override
	public String getJson() {
		return JacksonUtil.toJsonString(getBpmPluginDefine());
	}

	/**
	 * Input that is not a JSON object, such as blank text or an array, gives a fresh define
	 * holding only its defaults; otherwise the JSON is mapped onto ServicePluginDefine.
	 */
	@Override
	public IBpmPluginDefine parsePlugin(String pluginJson) {
		ServicePluginDefine bpmPluginDef = new ServicePluginDefine();
		if (JacksonUtil.isNotJsonObject(pluginJson)) {
			return bpmPluginDef;
		}
		return JacksonUtil.getDTO(pluginJson, ServicePluginDefine.class);
	}

	@Override
	public String getTitle() {
		return AutoTaskType.SERVICE.getKey();
	}
}
