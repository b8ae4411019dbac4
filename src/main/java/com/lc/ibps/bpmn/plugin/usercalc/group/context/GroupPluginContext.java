/*
 * Holds the design-time setup of the group-based user calculation plugin and converts it between
 * its stored forms. A GroupPluginDefine can be built from an XML element, a JSON object or a plain
 * map. Each parser fills only the fields that match the source value: group key and name for spec,
 * an executor variable for var, node id and name for node. getPluginXml writes the definition back
 * as a group element with the same per-source child, and getDescription turns it into a short
 * display label. getPluginClass links this context to GroupPlugin, which evaluates the definition
 * at runtime.
 */
package com.lc.ibps.bpmn.plugin.usercalc.group.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.bpmn.api.plugin.context.PluginNodeTask;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;
import com.lc.ibps.bpmn.plugin.usercalc.group.def.GroupPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.group.runtime.GroupPlugin;

import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.sf.json.JSONObject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 按照用户组插件配置页面上下文
 */
@Component
@Scope("prototype")
@PluginNodeTask
public class GroupPluginContext extends AbstractUserCalcPluginContext {

    private static final long serialVersionUID = 7900012411450533694L;

    @Override
    public int order() {
        return 2;
    }

    @Override
    public String getDescription() {
        // Builds the label from the definition the parsers produced. For example, source var with
        // a variable named applicant gives the variable label followed by [applicant], and spec
        // gives the fixed group label followed by the group name in brackets. A source that
        // matches no branch gives an empty string.
        GroupPluginDefine def = (GroupPluginDefine) getBpmPluginDefine();
        String source = def.getSource();
        StringBuffer sb = new StringBuffer();
        if ("start".equals(source)) {
            sb.append("发起人");
        } else if ("prev".equals(source)) {
            sb.append("上一步执行人");
        } else if ("var".equals(source)) {
            sb.append("用户组变量[").append(def.getExecutorVar().getName()).append("]");
        } else if ("spec".equals(source)) {
            sb.append("指定用户组");
            sb.append("[");
            sb.append(def.getGroupName());
            sb.append("]");
        } else if ("node".equals(source)) {
            sb.append("节点[").append(def.getNodeName()).append("]");
        }
        return sb.toString();
    }

    @Override
    public String getTitle() {
        return "用户组";
    }

    @Override
    public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
        // Names the runtime class that computes group members from this configuration.
        return GroupPlugin.class;
    }

    @Override
    public String getPluginXml() {
        GroupPluginDefine def = (GroupPluginDefine) getBpmPluginDefine();
        String source = def.getSource();
        XMLBuilder xmlBuilder = null;
        try {
            // The root element always carries source, logicCal and extract; the last two are
            // written as the keys of the definition's logic-calculation and extract settings.
            xmlBuilder = XMLBuilder.create("group")
                    .a("xmlns", "http://www.workflow.example/bpm/plugins/userCalc/group")
                    .a("source", source)
                    .a("logicCal", def.getLogicCal().getKey())
                    .a("extract", def.getExtract().getKey());

            // Only the child that matches the source is added. start and prev need no extra data,
            // so for them the XML is just the root element.
            if ("spec".equals(source)) {
                xmlBuilder.e("groups")
                        .a("groupKey", def.getGroupKey()).a("groupName", def.getGroupName());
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
            // Serializes the built document. If any of the caught builder errors occurs, the stack
            // trace is printed and the method falls through to an empty string.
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

    @Override
    protected IBpmPluginDefine parseElement(Element element) {
        // Reverse of getPluginXml: reads the source attribute, then only the child element named
        // for that source.
        GroupPluginDefine def = new GroupPluginDefine();
        String source = element.getAttribute("source");
        def.setSource(source);

        if ("spec".equals(def.getSource())) {
            // The groups child gives both the key and the display name. GroupPlugin splits this
            // key on commas, so one element can name several groups.
            Element groupEl = XmlUtil.getChildNodeByName(element, "groups");
            String groupKey = groupEl.getAttribute("groupKey");
            String groupName = groupEl.getAttribute("groupName");
            def.setGroupKey(groupKey);
            def.setGroupName(groupName);
        } else if ("var".equals(source)) {
            Element varEl = XmlUtil.getChildNodeByName(element, "executorVar");
            String varSource = varEl.getAttribute("source");
            String valType = varEl.getAttribute("valType");
            String executorType = varEl.getAttribute("executorType");
            String name = varEl.getAttribute("name");
            String value = varEl.getAttribute("value");

            // The attributes go into the ExecutorVar constructor in the order source, name,
            // executorType, valType, value, which is not the order they are written in the XML.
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

    @Override
    protected IBpmPluginDefine parseJson(JSONObject pluginJson) {
        // In the JSON form every field sits at the top level except for var, whose executorVar is
        // a nested object bound to ExecutorVar by json-lib bean conversion.
        GroupPluginDefine def = new GroupPluginDefine();

        String source = pluginJson.getString("source");
        def.setSource(source);

        if ("spec".equals(source)) {
            String groupKey = pluginJson.getString("groupKey");
            String groupName = pluginJson.getString("groupName");
            def.setGroupKey(groupKey);
            def.setGroupName(groupName);
        } else if ("var".equals(source)) {
            JSONObject var = pluginJson.getJSONObject("executorVar");
            ExecutorVar executorVar = (ExecutorVar) JSONObject.toBean(var, ExecutorVar.class);
            def.setExecutorVar(executorVar);
        } else if ("node".equals(source)) {
            String nodeId = pluginJson.getString("nodeId");
            String nodeName = pluginJson.getString("nodeName");
            def.setNodeId(nodeId);
            def.setNodeName(nodeName);
        }
        return def;
    }

    @Override
    protected IBpmPluginDefine parsePlugin(Map<String, Object> pluginMap) {
        // Mirrors parseJson, but here executorVar arrives as a string and is turned into an
        // ExecutorVar by JacksonUtil.getDTO.
        GroupPluginDefine def = new GroupPluginDefine();

        // Each value is read as a string through MapUtil, and the source decides which of the
        // other keys are read at all.
        String source = MapUtil.getString(pluginMap, "source");
        def.setSource(source);

        if ("spec".equals(source)) {
            String groupKey = MapUtil.getString(pluginMap, "groupKey");
            String groupName = MapUtil.getString(pluginMap, "groupName");
            def.setGroupKey(groupKey);
            def.setGroupName(groupName);
        } else if ("var".equals(source)) {
            String var = MapUtil.getString(pluginMap, "executorVar");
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
