/*
 * Builds, describes and restores the settings of a user-calculation plugin that finds
 * organizations from one of the sources "start", "prev", "var", "spec" or "node". The three parse
 * methods read the same settings from a DOM element, a JSON object or a map into a new
 * OrgPluginDefine. getPluginXml writes those settings back as an "org" element whose single child
 * depends on the source. getDescription and getPluginXml both read getBpmPluginDefine(), so a
 * definition must be set before either is called. getPluginClass ties these settings to OrgPlugin,
 * which evaluates them at run time.
 */
package com.lc.ibps.bpmn.plugin.usercalc.org.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.bpmn.api.plugin.context.PluginNodeTask;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;
import com.lc.ibps.bpmn.plugin.usercalc.org.def.OrgPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.org.runtime.OrgPlugin;

import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 组织的插件定义上下文
 * 
 */
@Component
@Scope("prototype")
@PluginNodeTask
public class OrgPluginContext extends AbstractUserCalcPluginContext {

	private static final long serialVersionUID = 8333346770097748733L;

	public int order() {
		return 3;
	}

	/**
	 * Builds a readable summary from a label chosen by source, with the variable, organization or
	 * node name in brackets for "var", "spec" and "node". An unknown source adds no label, for
	 * example source "spec", org name X and containsSub true gives "指定用户组织[X]包含其子组织".
	 */
	public String getDescription() {
		OrgPluginDefine def = (OrgPluginDefine) getBpmPluginDefine();
		String source = def.getSource();
		StringBuffer sb = new StringBuffer();
		if ("start".equals(source)) {
			sb.append("发起人");
		} else if ("prev".equals(source)) {
			sb.append("上一步执行人");
		} else if ("var".equals(source)) {
			// For "var" the definition must hold an ExecutorVar, otherwise reading its name throws
			// a NullPointerException.
			sb.append("组织变量").append("[").append(def.getExecutorVar().getName()).append("]");
		} else if ("spec".equals(source)) {
			sb.append("指定用户组织");
			sb.append("[");
			sb.append(def.getOrgName());
			sb.append("]");
		} else if ("node".equals(source)) {
			sb.append("节点").append("[").append(def.getNodeName()).append("]");
		}
		// The suffix is added for every source, so an unmatched source with containsSub set yields
		// only the suffix.
		if (def.isContainsSub()) {
			sb.append("包含其子组织");
		}
		return sb.toString();
	}

	public String getTitle() {
		return "组织";
	}

	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return OrgPlugin.class;
	}

	/**
	 * The root always carries source, containsSub as the literal "true" or "false", and the keys
	 * of logicCal and extract, so those two must be non-null. At most one child is added, chosen
	 * by source, and "start" and "prev" add none.
	 */
	public String getPluginXml() {
		OrgPluginDefine def = (OrgPluginDefine) getBpmPluginDefine();
		String source = def.getSource();
		String containsSub = def.isContainsSub() ? "true" : "false";
		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("org");
            xmlBuilder.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/userCalc/org")
                    .a("source", source)
                    .a("containsSub", containsSub)
                    .a("logicCal", def.getLogicCal().getKey())
                    .a("extract", def.getExtract().getKey());
                    // Uses the attribute names orgKey and orgName that parseElement reads back for
                    // the "spec" source.
                    if ("spec".equals(source)) {
                        xmlBuilder.e("orgs")
                                .a("orgKey", def.getOrgKey())
                                .a("orgName", def.getOrgName());
                    } else if ("var".equals(source)) {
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

            // On any of the three caught failures the stack trace is printed and an empty string
            // is returned instead of throwing.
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
	 * containsSub becomes true only for the exact text "true", so any other value or a missing
	 * attribute gives false. Only the child element that matches the source is read.
	 */
	@Override
	protected IBpmPluginDefine parseElement(Element element) {
		OrgPluginDefine def = new OrgPluginDefine();
		String source = element.getAttribute("source");
		String containsSub = element.getAttribute("containsSub");
		def.setSource(source);
		def.setContainsSub("true".equals(containsSub));
		if ("spec".equals(def.getSource())) {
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
			// The ExecutorVar constructor takes source, name, executorType, valType, value in that
			// order, which differs from the order the attributes are read above.
			ExecutorVar executorVar = new ExecutorVar(varSource, name, executorType, valType, value);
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
	 * Assumes "source" is present, since json-lib's getString throws when a key is missing. The
	 * other keys are read only for the source that needs them.
	 */
	@Override
	protected IBpmPluginDefine parseJson(JSONObject pluginJson) {
		OrgPluginDefine def = new OrgPluginDefine();
        String source = pluginJson.getString("source");
        def.setSource(source);
        if ("spec".equals(source)) {
            String orgAlias = pluginJson.getString("orgKey");
            String orgName = pluginJson.getString("orgName");
            def.setOrgKey(orgAlias);
            def.setOrgName(orgName);
        } else if ("var".equals(source)) {
        	JSONObject var = pluginJson.getJSONObject("executorVar");
        	// json-lib copies the nested executorVar object into ExecutorVar bean properties by
        	// matching names.
        	ExecutorVar executorVar = (ExecutorVar) JSONObject.toBean(var, ExecutorVar.class);
        	def.setExecutorVar(executorVar);
        } else if ("node".equals(source)) {
            String nodeId = pluginJson.getString("nodeId");
            String nodeName = pluginJson.getString("nodeName");
            def.setNodeId(nodeId);
            def.setNodeName(nodeName);
        }
        // A missing key or a JSON null both count as false; only a present value is passed to
        // getBoolean.
        boolean containsSub = JSONUtils.isNull(pluginJson.opt("containsSub")) ? false : pluginJson.getBoolean("containsSub");
        def.setContainsSub(containsSub);
		return def;
	}
	
	/**
	 * Reads the same keys as parseJson, but from a map of plain values.
	 */
	@Override
	protected IBpmPluginDefine parsePlugin(Map<String, Object> pluginMap) {
		OrgPluginDefine def = new OrgPluginDefine();
        String source = MapUtil.getString(pluginMap, "source");
        def.setSource(source);
        if ("spec".equals(source)) {
            String orgAlias = MapUtil.getString(pluginMap, "orgKey");
            String orgName = MapUtil.getString(pluginMap, "orgName");
            def.setOrgKey(orgAlias);
            def.setOrgName(orgName);
        } else if ("var".equals(source)) {
			// The executorVar entry is expected to be a nested map, which JacksonUtil converts
			// into an ExecutorVar.
			Map<String, Object> var = (Map<String, Object>) MapUtil.get(pluginMap, "executorVar");
			ExecutorVar executorVar = JacksonUtil.getDTO(var, ExecutorVar.class);
			def.setExecutorVar(executorVar);
        } else if ("node".equals(source)) {
            String nodeId = MapUtil.getString(pluginMap, "nodeId");
            String nodeName = MapUtil.getString(pluginMap, "nodeName");
            def.setNodeId(nodeId);
            def.setNodeName(nodeName);
        }
        // An empty or missing flag, as judged by BeanUtils.isEmpty, becomes false. Otherwise the
        // map is read a second time and the Boolean is unboxed.
        boolean containsSub = BeanUtils.isEmpty(MapUtil.getBoolean(pluginMap, "containsSub")) ? false : MapUtil.getBoolean(pluginMap, "containsSub");
        def.setContainsSub(containsSub);
		return def;
	}
}
