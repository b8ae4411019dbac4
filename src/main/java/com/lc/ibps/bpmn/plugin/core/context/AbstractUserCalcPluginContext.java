/*
 * Reads and writes person-calculation plug-ins in three forms: a DOM element, a json-lib object
 * and a Jackson map. Each entry point lets the subclass build its definition. bind then sets
 * logicCal and extract from the same source and stores the definition on the context. getJson and
 * getPluginXml render whatever was last bound, so one of the parse methods must run first.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.bpmn.api.constant.ExtractType;
import com.lc.ibps.bpmn.api.constant.LogicType;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;

import java.util.Map;

import net.sf.json.JSONObject;

import org.w3c.dom.Element;

/**
 * 人员计算插件上下文基类。
 * XML、JSON 的 logicCal（与前面计算的组合方式）和 extract（是否抽取人员）在此读写，具体插件只处理自身字段。
 */
public abstract class AbstractUserCalcPluginContext extends AbstractBpmPluginContext {

	private static final long serialVersionUID = 1L;

	private static final String CONTEXT_SUFFIX = "PluginContext";

	/**
	 * 插件定义的描述
	 */
	public abstract String getDescription();

	protected abstract IBpmPluginDefine parseJson(JSONObject pluginJson);

	protected abstract IBpmPluginDefine parsePlugin(Map<String, Object> pluginMap);

	/**
	 * 插件类型：XML根元素名，也是上下文bean名去掉 PluginContext 后缀，如 org、orgManager。
	 */
	public String getType() {
		// Derives the type from the class name: OrgManagerPluginContext loses its 13-character
		// suffix to give OrgManager, and the first letter is then lower-cased to give orgManager;
		// a subclass name must end with the suffix.
		String name = getClass().getSimpleName();
		name = name.substring(0, name.length() - CONTEXT_SUFFIX.length());
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	@Override
	public IBpmPluginDefine parse(Element element) {
		IBpmPluginDefine def = super.parse(element);
		return bind(def, element.getAttribute("logicCal"), element.getAttribute("extract"));
	}

	/**
	 * 将JSON（json-lib）转换成插件定义并绑定。
	 */
	public IBpmPluginDefine parseJson(String pluginJson) {
		JSONObject json = JSONObject.fromObject(pluginJson);
		return bind(parseJson(json), JsonUtil.getString(json, "logicCal"), JsonUtil.getString(json, "extract"));
	}

	/**
	 * 将JSON（Jackson映射）转换成插件定义并绑定。
	 */
	@Override
	public IBpmPluginDefine parsePlugin(String pluginJson) {
		Map<String, Object> pluginMap = JacksonUtil.toMap(pluginJson);
		return bind(parsePlugin(pluginMap), MapUtil.getString(pluginMap, "logicCal"), MapUtil.getString(pluginMap, "extract"));
	}

	private IBpmPluginDefine bind(IBpmPluginDefine def, String logicCal, String extract) {
		// The cast requires every subclass's definition to extend AbstractUserCalcPluginDefine.
		AbstractUserCalcPluginDefine calcDef = (AbstractUserCalcPluginDefine) def;
		calcDef.setLogicCal(LogicType.fromKey(logicCal));
		calcDef.setExtract(ExtractType.fromKey(extract));
		setBpmPluginDefine(def);
		return def;
	}

	@Override
	public String getPluginXml(String pluginJson) {
		parsePlugin(pluginJson);
		return getPluginXml();
	}

	@Override
	public String getJson() {
		AbstractUserCalcPluginDefine def = (AbstractUserCalcPluginDefine) getBpmPluginDefine();
		// The definition goes through Jackson to a map. pluginType is then added, and logicCal and
		// extract are overwritten with their keys, so the result reads back through parsePlugin.
		Map<String, Object> map = JacksonUtil.toMap(JacksonUtil.toJsonString(def));
		map.put("pluginType", getType());
		map.put("logicCal", def.getLogicCal().getKey());
		map.put("extract", def.getExtract().getKey());
		return JacksonUtil.toJsonString(map);
	}
}
