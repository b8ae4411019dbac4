/*
 * Configures the participant-level user-calculation plugin at design time: it turns a LevelDefine
 * into a readable description and an XML fragment, and builds a LevelDefine back from an XML
 * element, a JSON object or a map. Each parser reads source, partyType and mainPost. It then reads
 * level name and value only when source is "spec", and node id and name only when source is
 * "node". getDescription and getPluginXml cast the held define to LevelDefine, so it must be of
 * that type before they run. getPluginClass links this context to LevelPlugin, which resolves the
 * define into identities at run time.
 */
package com.lc.ibps.bpmn.plugin.usercalc.level.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.bpmn.api.plugin.context.PluginNodeTask;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.usercalc.level.def.LevelDefine;
import com.lc.ibps.bpmn.plugin.usercalc.level.runtime.LevelPlugin;

import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.sf.json.JSONObject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * Prototype scope makes Spring build a new instance for each lookup, so instances are not shared
 * between lookups.
 */
@Component
@Scope("prototype")
@PluginNodeTask
public class LevelPluginContext extends AbstractUserCalcPluginContext {
	
	private static final long serialVersionUID = -2669802156265608385L;

	@Override
	public int order() {
		return 7;
	}
	

	@Override
	public String getDescription() {
		LevelDefine def = (LevelDefine)this.getBpmPluginDefine();
		String source = def.getSource();
		StringBuilder decri = new StringBuilder();
		// Any partyType other than "position", including null, is labelled as an organisation.
		String partyTypeName="position".equals(def.getPartyType())?"岗位":"组织";
		// Each recognised source adds its own text, e.g. source "spec" with partyType "position"
		// and levelName "L3" gives "指定岗位等级[L3]"; an unrecognised or null source yields an empty
		// string.
		if ("start".equals(source)) {
			decri.append("发起人所在").append(partyTypeName).append("等级");
		} else if ("prev".equals(source)) {
			decri.append("上一步执行人所在").append(partyTypeName).append("等级");
		} else if ("spec".equals(source)) {
			decri.append("指定").append(partyTypeName).append("等级").append("[").append(def.getLevelName()).append("]");
		}  else if ("node".equals(source)) {
			decri.append("相同节点执行人所在").append(partyTypeName).append("等级[").append(def.getNodeName()).append("]");
		}
		return decri.toString();
	}
	

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return LevelPlugin.class;
	}

	@Override
	public String getTitle() {
		return "参与者等级";
	}

	@Override
	public String getPluginXml() {
		LevelDefine def = (LevelDefine)this.getBpmPluginDefine();
		String source = def.getSource();
		
		try {
			// getLogicCal() and getExtract() are dereferenced here, so both must be set; a null in
			// either throws a NullPointerException that none of the catch blocks below handle.
			XMLBuilder xmlBuilder = XMLBuilder.create("level").a("xmlns", "http://www.bpm.example/bpm/plugins/userCalc/level").a("source", source).a("partyType",def.getPartyType())
					.a("mainPost", def.getMainPost()).a("logicCal", def.getLogicCal().getKey())
					.a("extract", def.getExtract().getKey());

			// Child element names "levels" and "nodes" must match the names parseElement looks up,
			// or a round trip loses the level or node settings.
			if ("spec".equals(source)) {
				xmlBuilder
						.e("levels").a("levelName", def.getLevelName())
						.a("levelValue", def.getLevelValue());
			} else if ("node".equals(source)) {
				xmlBuilder
						.e("nodes").a("nodeId", def.getNodeId())
						.a("nodeName", def.getNodeName()).up();
			}
			
			return xmlBuilder.asString();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		
		// Reached only after one of the caught XML errors, so the caller receives an empty string
		// instead of an exception.
		return "";
	}

	@Override
	protected IBpmPluginDefine parseElement(Element element) {
		// DOM getAttribute returns an empty string for an absent attribute, so missing settings
		// become "" here rather than null.
		LevelDefine def = new LevelDefine();
		String source = element.getAttribute("source");

		def.setSource(source);
		def.setPartyType(element.getAttribute("partyType"));
		def.setMainPost(element.getAttribute("mainPost"));
		if ("spec".equals(def.getSource())) {
			// For "spec" the level data lives on the "levels" child element, not on the root.
			Element levelEl = XmlUtil.getChildNodeByName(element, "levels");
			String levelName = levelEl.getAttribute("levelName");
			String levelValue = levelEl.getAttribute("levelValue");
			def.setLevelName(levelName);
			def.setLevelValue(levelValue);
		} else if ("node".equals(source)) {
			Element nodesEl = XmlUtil.getChildNodeByName(element, "nodes");
			String nodeId = nodesEl.getAttribute("nodeId");
			String nodeName = nodesEl.getAttribute("nodeName");

			def.setNodeId(nodeId);
			def.setNodeName(nodeName);
		}

		return def;
	}

	@Override
	protected IBpmPluginDefine parseJson(JSONObject pluginJson) {
		LevelDefine def = new LevelDefine();
		// Same shape as parseElement, except that level and node fields sit flat on the JSON
		// object instead of on child elements.
		String source = JsonUtil.getString(pluginJson, "source");
		def.setSource(source);
		def.setPartyType(JsonUtil.getString(pluginJson, "partyType"));
		def.setMainPost(JsonUtil.getString(pluginJson, "mainPost"));
		if ("spec".equals(source)) {
			def.setLevelName(JsonUtil.getString(pluginJson, "levelName"));
			def.setLevelValue(JsonUtil.getString(pluginJson, "levelValue"));
		} else if ("node".equals(source)) {
			String nodeId = JsonUtil.getString(pluginJson, "nodeId");
			String nodeName = JsonUtil.getString(pluginJson, "nodeName");
			def.setNodeId(nodeId);
			def.setNodeName(nodeName);
		}

		return def;
	}

	@Override
	protected IBpmPluginDefine parsePlugin(Map<String, Object> pluginMap) {
		LevelDefine def = new LevelDefine();
		// Map variant of the same parsing; keys mirror the JSON field names.
		String source = MapUtil.getString(pluginMap, "source");
		def.setSource(source);
		def.setPartyType(MapUtil.getString(pluginMap, "partyType"));
		def.setMainPost(MapUtil.getString(pluginMap, "mainPost"));
		if ("spec".equals(source)) {
			def.setLevelName(MapUtil.getString(pluginMap, "levelName"));
			def.setLevelValue(MapUtil.getString(pluginMap, "levelValue"));
		} else if ("node".equals(source)) {
			String nodeId = MapUtil.getString(pluginMap, "nodeId");
			String nodeName = MapUtil.getString(pluginMap, "nodeName");

			def.setNodeId(nodeId);
			def.setNodeName(nodeName);
		}

		return def;
	}
}
