/*
 * Describes the user-property user-calculation plugin. It names UserPropPlugin as its runtime
 * class, writes the stored definition out as XML, and builds a UserPropPluginDefine from XML, JSON
 * or a map. Each of the three parse methods copies only the json and description values into a new
 * definition. getPluginXml also writes the logic-calculation and extract keys as attributes.
 * getDescription and getPluginXml cast getBpmPluginDefine() to UserPropPluginDefine, so a
 * definition of that type must be set first.
 */
package com.lc.ibps.bpmn.plugin.usercalc.userprop.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.usercalc.userprop.def.UserPropPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.userprop.runtime.UserPropPlugin;

import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.sf.json.JSONObject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 用户属性
 *
 */
@Component
@Scope("prototype")
public class UserPropPluginContext extends AbstractUserCalcPluginContext {

	private static final long serialVersionUID = 3380623082117450440L;

	@Override
	public String getDescription() {
		UserPropPluginDefine def=(UserPropPluginDefine) this.getBpmPluginDefine();
		return def.getDescription();
	}

	@Override
	public String getTitle() {
		return "用户属性";
	}

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return UserPropPlugin.class;
	}

	@Override
	public String getPluginXml(){
		UserPropPluginDefine def=(UserPropPluginDefine) this.getBpmPluginDefine();
		try {
			// The root element userProp carries the namespace plus the keys of the
			// logic-calculation and extract values; getLogicCal and getExtract must be non-null or
			// getKey throws.
			XMLBuilder xmlBuilder = XMLBuilder.create("userProp").a("xmlns", "http://www.workflow.example/bpm/plugins/userCalc/userProperty").a("logicCal", def.getLogicCal().getKey()).a("extract", def.getExtract().getKey());
			xmlBuilder.e("json").text(def.getJson());
			xmlBuilder.e("description").text(def.getDescription());
			return xmlBuilder.asString();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		// Any XML building error is printed and an empty string is returned, so callers get ""
		// instead of an exception.
		return "";
	}

	@Override
	protected IBpmPluginDefine parseElement(Element element) {
		UserPropPluginDefine def=new UserPropPluginDefine();
		// The definition comes from the text of the json and description child elements;
		// attributes on the element are not read here.
		Element jsonElement = XmlUtil.getChildNodeByName(element, "json");
		Element descriptionElement = XmlUtil.getChildNodeByName(element, "description");
		String json=jsonElement.getTextContent();
		def.setJson(json);
		def.setDescription(descriptionElement.getTextContent());
		return def;
	}

	@Override
	protected IBpmPluginDefine parseJson(JSONObject pluginJson) {
		UserPropPluginDefine def=new UserPropPluginDefine();
		String json = JsonUtil.getString(pluginJson, "json");
		String description = JsonUtil.getString(pluginJson, "description");
		def.setJson(json);
		def.setDescription(description);
		return def;
	}

	/**
	 * 解析插件定义。
	 */
	@Override
	protected IBpmPluginDefine parsePlugin(Map<String,Object> pluginMap) {
		UserPropPluginDefine def=new UserPropPluginDefine();
		// Reads the same two keys as parseJson, but from a plain map.
		String json = MapUtil.getString(pluginMap, "json");
		String description = MapUtil.getString(pluginMap, "description");
		def.setJson(json);
		def.setDescription(description);
		return def;
	}
}
