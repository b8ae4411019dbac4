/*
 * Holds an org-manager user-calculation plugin definition and moves it between forms: it reads the
 * definition from an XML element, a JSON object or a plain map, writes it back as XML, and builds
 * a short display label. Each of these branches on the source value; only spec, var and node carry
 * extra data (org key and name, an executor variable, or node ID and name), while start and prev
 * need only the source. The bean is prototype-scoped, so each lookup gets its own instance and
 * definition, and it names OrgManagerPlugin as the class that resolves users at runtime.
 */
package com.lc.ibps.bpmn.plugin.usercalc.orgmanager.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.bpmn.api.plugin.context.PluginNodeTask;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;
import com.lc.ibps.bpmn.plugin.usercalc.orgmanager.def.OrgManagerPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.orgmanager.runtime.OrgManagerPlugin;

import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 组织负责人插件上下文对象
 * 
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@PluginNodeTask
public class OrgManagerPluginContext extends AbstractUserCalcPluginContext {
	private static final long serialVersionUID = -4823797640606680854L;

	/**
	 * Returns a fixed position of 6 for ordering this context among plugin contexts.
	 */
	@Override
	public int order() {
		return 6;
	}

	/**
	 * Builds a label from the source; e.g. source spec with org name Sales gives 指定组织[Sales], and
	 * an unrecognized source gives an empty string.
	 */
	@Override
	public String getDescription() {
		OrgManagerPluginDefine def = (OrgManagerPluginDefine) this.getBpmPluginDefine();
		String source = def.getSource();
		StringBuffer sb = new StringBuffer();
		if ("start".equals(source)) {
			sb.append("发起人组织");
		} else if ("prev".equals(source)) {
			sb.append("上一步执行人组织");
		} else if ("var".equals(source)) {
			// The var case shows the executor variable's name, not its value.
			sb.append("组织变量").append("[").append(def.getExecutorVar().getName()).append("]");
		} else if ("spec".equals(source)) {
			sb.append("指定组织");
			sb.append("[");
			sb.append(def.getOrgName());
			sb.append("]");
		} else if ("node".equals(source)) {
			sb.append("节点").append("[").append(def.getNodeName()).append("]");
		}
		return sb.toString();
	}

	@Override
	public String getTitle() {
		return "组织负责人";
	}

	@Override
	public Class<? extends OrgManagerPlugin> getPluginClass() {
		return OrgManagerPlugin.class;
	}

	/**
	 * Writes source, logicCal and extract as root attributes for every source, so getLogicCal and
	 * getExtract are dereferenced even for start and prev. On an XML build or transform error the
	 * stack trace is printed and an empty string is returned instead of XML.
	 */
	@Override
	public String getPluginXml() {
		OrgManagerPluginDefine def = (OrgManagerPluginDefine) this.getBpmPluginDefine();
		String source = def.getSource();
		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("orgManager")
				.a("xmlns", "http://www.bpm.example/bpm/plugins/userCalc/orgManager")
				.a("source", source)
				.a("logicCal", def.getLogicCal().getKey())
				.a("extract", def.getExtract().getKey());
			// Only spec, var and node add a child element; start and prev produce the bare root.
			if ("spec".equals(source)) {
				// The child builder returned by e() is discarded in each branch, so leaving out
				// up() here has no effect; xmlBuilder still refers to the root that is serialized.
				xmlBuilder.e("orgs")
				.a("orgKey", def.getOrgKey())
				.a("orgName", def.getOrgName());
			} else if ("var".equals(source)) {
				// All five executor variable fields are written as attributes, the same ones
				// parseElement reads back.
				xmlBuilder.e("executorVar")
				.a("source", def.getExecutorVar().getSource())
				.a("name", def.getExecutorVar().getName())
				.a("value", def.getExecutorVar().getValue())
				.a("executorType", def.getExecutorVar().getExecutorType())
				.a("valType", def.getExecutorVar().getValType())
				.up();
			} else if ("node".equals(source)) {
				xmlBuilder.e("nodes")
				.a("nodeId", def.getNodeId())
				.a("nodeName", def.getNodeName())
				.up();
			}
			return xmlBuilder.asString();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads back the source and its source-specific child that getPluginXml writes; the logicCal
	 * and extract attributes are not read in this method.
	 */
	@Override
	protected IBpmPluginDefine parseElement(Element element) {
		OrgManagerPluginDefine def = new OrgManagerPluginDefine();
		String source = element.getAttribute("source");
		def.setSource(source);
		if ("spec".equals(source)) {
			Element orgsEl = XmlUtil.getChildNodeByName(element, "orgs");
			String orgAlias = orgsEl.getAttribute("orgKey");
			String orgName = orgsEl.getAttribute("orgName");
			def.setOrgKey(orgAlias);
			def.setOrgName(orgName);
		} else if ("var".equals(source)) {
			Element varEl = XmlUtil.getChildNodeByName(element, "executorVar");
			String varSource = varEl.getAttribute("source");
			String valType = varEl.getAttribute("valType");
			String executorType = varEl.getAttribute("executorType");
			String name = varEl.getAttribute("name");
			String value = varEl.getAttribute("value");
			// Constructor argument order is source, name, executorType, valType, value, which
			// differs from the order the attributes are read above.
			ExecutorVar executorVar = 
				new ExecutorVar(varSource, name, executorType, valType, value);
			def.setExecutorVar(executorVar);
		} else if ("node".equals(source)) {
			Element nodesEl = XmlUtil.getChildNodeByName(element, "nodes");
			String nodeId = nodesEl.getAttribute("nodeId");
			String nodeName = nodesEl.getAttribute("nodeName");
			def.setNodeId(nodeId);
			def.setNodeName(nodeName);
		}
		return def;
	}

	/**
	 * In JSON, spec and node fields sit at the top level, while var is a nested executorVar object
	 * mapped onto ExecutorVar by property name through json-lib.
	 */
	@Override
	protected IBpmPluginDefine parseJson(JSONObject pluginJson) {
		OrgManagerPluginDefine def = new OrgManagerPluginDefine();
		String source = pluginJson.getString("source");
		def.setSource(source);
		if ("spec".equals(source)) {
			String orgAlias = pluginJson.getString("orgKey");
			String orgName = pluginJson.getString("orgName");
			def.setOrgKey(orgAlias);
			def.setOrgName(orgName);
		} else if ("var".equals(source)) {
			JSONObject var = pluginJson.getJSONObject("executorVar");
			ExecutorVar executorVar = (ExecutorVar)JSONObject.toBean(var, ExecutorVar.class);
			def.setExecutorVar(executorVar);
		} else if ("node".equals(source)) {
			String nodeId = pluginJson.getString("nodeId");
			String nodeName = pluginJson.getString("nodeName");
			def.setNodeId(nodeId);
			def.setNodeName(nodeName);
		}
		return def;
	}

	/**
	 * The map form mirrors parseJson, with the nested executorVar map converted through
	 * JacksonUtil instead of json-lib.
	 */
	@Override
	protected IBpmPluginDefine parsePlugin(Map<String, Object> pluginMap) {
		OrgManagerPluginDefine def = new OrgManagerPluginDefine();
		String source = MapUtil.getString(pluginMap, "source");
		def.setSource(source);
		if ("spec".equals(source)) {
			String orgAlias = MapUtil.getString(pluginMap, "orgKey");
			String orgName = MapUtil.getString(pluginMap, "orgName");
			def.setOrgKey(orgAlias);
			def.setOrgName(orgName);
		} else if ("var".equals(source)) {
			// The cast assumes the executorVar entry is a map; any other value type fails here
			// with ClassCastException.
			Map<String, Object> var = (Map<String, Object>)MapUtil.get(pluginMap, "executorVar");
			ExecutorVar executorVar = JacksonUtil.getDTO(var, ExecutorVar.class);
			def.setExecutorVar(executorVar);
		} else if ("node".equals(source)) {
			String nodeId = MapUtil.getString(pluginMap, "nodeId");
			String nodeName = MapUtil.getString(pluginMap, "nodeName");
			def.setNodeId(nodeId);
			def.setNodeName(nodeName);
		}
		return def;
	}
}
