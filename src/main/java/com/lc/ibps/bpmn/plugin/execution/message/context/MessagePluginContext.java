/*
 * Converts a send-message auto-task definition between three forms: a MessagePluginDefine object,
 * JSON, and a "message" XML element. The definition holds the subject, notify type, optional
 * external class, HTML and plain-text bodies, and user assignment rules. parsePlugin and getJson
 * go from JSON to the object and back, with users passed through UserAssignRuleParser.
 * parseElement reads XML through JAXB, and the getPluginXml overloads write it. The no-argument
 * methods work on the definition held by the base class through getBpmPluginDefine. The plugin
 * registers only for AUTO_TASK_EVENT and names MessagePlugin as its runtime class.
 */
package com.lc.ibps.bpmn.plugin.execution.message.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JAXBUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.AutoTaskType;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IPluginAutoTask;
import com.lc.ibps.bpmn.api.plugin.context.PluginAutoTask;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmExecutionPluginContext;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;
import com.lc.ibps.bpmn.plugin.execution.message.def.MessagePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.message.entity.Message;
import com.lc.ibps.bpmn.plugin.execution.message.entity.ObjectFactory;
import com.lc.ibps.bpmn.plugin.execution.message.plugin.MessagePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 发送消息插件
 */
@Scope("prototype")
@Component
@PluginAutoTask
public class MessagePluginContext extends AbstractBpmExecutionPluginContext implements IPluginAutoTask {
	private static final long serialVersionUID = -3222370063892887867L;
	@Override
	public int order() {
		return 2;
	}

	/**
	 * 获取可以使用该插件的事件类型类别，可以在如下类中找到对应结果 {@link EventType}。
	 *
	 * @return
	 */
	@Override
	public List<EventType> getEventTypeList() {
		// A new list is built on each call, so a caller that changes it does not affect later
		// calls.
		List<EventType> list = new ArrayList<EventType>();
		list.add(EventType.AUTO_TASK_EVENT);
		return list;
	}

	/**
	 * 返回{@link IRuntimePlugin}运行时插件类。
	 *
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return MessagePlugin.class;
	}

	/**
	 * 将插件定义转换成XML内容。
	 *
	 * @return
	 */
	@Override
	public String getPluginXml() {
		MessagePluginDefine pluginDef = (MessagePluginDefine)getBpmPluginDefine();
		try {
			// The root element gets the namespace and the subject and notifyType attributes. The
			// externalClass attribute is added only when it is non-empty, so an absent value
			// writes no attribute at all.
			XMLBuilder xmlBuilder = XMLBuilder.create("message")
					.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/execution/message")
					.a("subject", pluginDef.getSubject()).a("notifyType",pluginDef.getNotifyType());
			if(StringUtil.isNotEmpty( pluginDef.getExternalClass())) {
				xmlBuilder.a("externalClass", pluginDef.getExternalClass());
			}

			// Blank bodies are written as empty text, so the html and plainText elements are
			// always present. Each up() returns to the message element, which makes plainText and
			// the user rules siblings of html.
			xmlBuilder = xmlBuilder.e("html").d(StringUtil.isBlank(pluginDef.getHtml())?"":pluginDef.getHtml()).up()
					.e("plainText").d(StringUtil.isBlank(pluginDef.getPlainText())?"":pluginDef.getPlainText()).up();
			UserAssignRuleParser.handXmlBulider(xmlBuilder, pluginDef.getUsers());

			return  xmlBuilder.asString();
		} catch (Exception e) {
			// Any failure is printed and execution falls through to the empty string, so callers
			// get "" instead of an exception.
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 将插件定义JSON内容转换成XML内容。
	 *
	 * @return
	 */
	@Override
	public String getPluginXml(String pluginJson) {
		// This builds the same XML as the no-argument overload, but from a definition parsed from
		// the given JSON instead of the stored one.
		MessagePluginDefine pluginDef = (MessagePluginDefine)parsePlugin(pluginJson);
		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("message")
					.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/execution/message")
					.a("subject", pluginDef.getSubject()).a("notifyType",pluginDef.getNotifyType());
			if(StringUtil.isNotEmpty( pluginDef.getExternalClass())) {
				xmlBuilder.a("externalClass", pluginDef.getExternalClass());
			}

			xmlBuilder = xmlBuilder.e("html").d(StringUtil.isBlank(pluginDef.getHtml())?"":pluginDef.getHtml()).up()
					.e("plainText").d(StringUtil.isBlank(pluginDef.getPlainText())?"":pluginDef.getPlainText()).up();
			UserAssignRuleParser.handXmlBulider(xmlBuilder, pluginDef.getUsers());

			return  xmlBuilder.asString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}



	@Override
	public String getJson() {
		MessagePluginDefine pluginDef = (MessagePluginDefine)getBpmPluginDefine();
		// The users are copied into a new list, and the definition is serialized with Jackson. The
		// users entry is then replaced with the maps from UserAssignRuleParser, so the JSON
		// carries the parser's map form of the rules instead of Jackson's bean form.
		List<UserAssignRule> assignRules = new ArrayList<>();
		assignRules.addAll(pluginDef.getUsers());
		Map<String, Object> map = JacksonUtil.toMap(JacksonUtil.toJsonString(pluginDef));
		List<Map<String,Object>> maps=UserAssignRuleParser.handleMaps(assignRules);
		map.put("users", maps);
		return JacksonUtil.toJsonString(map);
	}

	/**
	 * 将JSON内容转换插件定义。
	 *
	 * @return
	 */

	@Override
	public IBpmPluginDefine parsePlugin(String pluginJson) {
		Map<String, Object> pluginMap = JacksonUtil.toMap(pluginJson);
		MessagePluginDefine pluginDef =new MessagePluginDefine();
		// externalClass is set only when the key exists. The other four fields are always set, to
		// whatever MapUtil.getString returns, even for a missing key.
		if(pluginMap.containsKey("externalClass")) {
			String externalClass=MapUtil.getString(pluginMap, "externalClass");
			pluginDef.setExternalClass(externalClass);
		}
		pluginDef.setNotifyType(MapUtil.getString(pluginMap, "notifyType"));
		pluginDef.setSubject(MapUtil.getString(pluginMap, "subject"));
		pluginDef.setHtml(MapUtil.getString(pluginMap, "html"));
		pluginDef.setPlainText(MapUtil.getString(pluginMap, "plainText"));
		List<UserAssignRule> ruleList=getRulesByMap(pluginMap);
		pluginDef.setUsers(ruleList);
		return pluginDef;
	}


	/**
	 * 从JSON映射的users中解析用户分配规则
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<UserAssignRule> getRulesByMap(Map<String, Object> jsonMap){
		List<UserAssignRule> rules=new ArrayList<UserAssignRule>();
		// A missing users key yields the empty ArrayList given as the default. The cast expects
		// the JSON array to have been read as an ArrayList of maps.
		ArrayList<Map<String,Object>> users=(ArrayList<Map<String,Object>>) MapUtil.get(jsonMap, "users", null, new ArrayList<>());
		// A null or empty users value returns an empty list, not null, so setUsers always receives
		// a list.
		if(BeanUtils.isEmpty(users)) {
			return rules;
		}
		for (Map<String, Object> obj : users) {
			UserAssignRule rule=UserAssignRuleParser.getUserAssignRuleForMap(obj);
			rules.add(rule);
		}
		return rules;
	}


	/**
	 * 将XML内容转换插件定义。
	 *
	 * @return
	 */
	@Override
	public IBpmPluginDefine parseElement(Element element) {
		//将element转换成xml
		String xml= XmlUtil.getXML(element);
		// The definition is created before the try, so a failed unmarshal still returns it, with
		// only the fields set before the failure.
		MessagePluginDefine pluginDef =new MessagePluginDefine();
		try {
			// The serialized element is unmarshalled into a Message through ObjectFactory, and the
			// scalar fields are copied from it.
			Message message=(Message) JAXBUtil.unmarshall(xml, ObjectFactory.class);
			String externalClass=message.getExternalClass();
			if(StringUtil.isNotEmpty(externalClass)) {
				pluginDef.setExternalClass(externalClass);
			}
			pluginDef.setNotifyType(message.getNotifyType());
			pluginDef.setSubject(message.getSubject());
			pluginDef.setHtml(message.getHtml());
			pluginDef.setPlainText(message.getPlainText());
			// The user rules are read from the DOM element itself, not from the unmarshalled
			// Message.
			List<UserAssignRule> list = UserAssignRuleParser.parse(element);
			pluginDef.setUsers(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pluginDef;
	}



    /**
     * 获取插件类型名称。
     *
     * @return
     */
	@Override
	public String getTitle() {
		// The title is the key of the SEND_MESSAGE auto-task type.
		return AutoTaskType.SEND_MESSAGE.getKey();
	}
}
