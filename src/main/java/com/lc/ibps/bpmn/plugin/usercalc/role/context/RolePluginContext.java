/*
 * Builds and reads the configuration of the role user-calculation plugin for a task node. As a
 * prototype-scoped bean, each instance wraps one RolePluginDefine. It turns that definition into a
 * readable description and an XML element, and rebuilds a definition from an XML element, a JSON
 * object or a map. All of these branch on the same source values "start", "prev", "spec" and
 * "node". "spec" carries roleKey/roleName and "node" carries nodeId/nodeName. getPluginClass ties
 * the context to RolePlugin, which performs the calculation.
 */
package com.lc.ibps.bpmn.plugin.usercalc.role.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.bpmn.api.plugin.context.PluginNodeTask;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.usercalc.role.def.RolePluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.role.runtime.RolePlugin;

import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.sf.json.JSONObject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 插件上下文对象
 *
 */
@Component
@Scope("prototype")
@PluginNodeTask
public class RolePluginContext extends AbstractUserCalcPluginContext {

    private static final long serialVersionUID = 600154815369675309L;

    @Override
    public int order() {
        return 4;
    }

    @Override
    public String getDescription() {
        RolePluginDefine def = (RolePluginDefine) getBpmPluginDefine();

        String source = def.getSource();

        // An unknown source leaves the buffer empty, so the description is "". For example, "spec"
        // with role name "Manager" gives "指定角色[Manager]", and "node" with name "Review" gives
        // "节点[Review]".
        StringBuffer sb = new StringBuffer();

        if ("start".equals(source)) {
            sb.append("发起人角色");
        } else if ("prev".equals(source)) {
            sb.append("上一步执行人角色");
        } else if ("spec".equals(source)) {
            sb.append("指定角色");
            sb.append("[");
            sb.append(def.getRoleName());
            sb.append("]");
        } else if ("node".equals(source)) {
            sb.append("节点[").append(def.getNodeName()).append("]");
        }
 
        return sb.toString();
    }

    @Override
    public String getTitle() {
        return "角色";
    }

    @Override
    public Class<? extends RolePlugin> getPluginClass() {
        return RolePlugin.class;
    }

    @Override
    public String getPluginXml() {
        RolePluginDefine def = (RolePluginDefine) getBpmPluginDefine();

        String source = def.getSource();

        try {
            // The root "role" element carries source, logicCal and extract. The definition's
            // logicCal and extract must be set, because their keys are read directly.
            XMLBuilder xmlBuilder = XMLBuilder.create("role")
                    .a("xmlns", "http://www.bpm.example/bpm/plugins/userCalc/role").a("source", source)
                    .a("logicCal", def.getLogicCal().getKey()).a("extract", def.getExtract().getKey());
            if ("spec".equals(source)) {
                // Only "spec" and "node" add a child element. The "node" branch calls up() to
                // return the builder to the root.
                xmlBuilder.e("roles").a("roleKey", def.getRoleKey()).a("roleName", def.getRoleName());
            } else if ("node".equals(source)) {
                xmlBuilder.e("nodes").a("nodeId", def.getNodeId()).a("nodeName", def.getNodeName()).up();
            }

            return xmlBuilder.asString();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (FactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        // Any XML build failure is printed and the method returns an empty string instead of
        // throwing.
        return "";
    }

    @Override
    protected IBpmPluginDefine parseElement(Element element) {
        RolePluginDefine def = new RolePluginDefine();

        // DOM getAttribute returns "" for an absent attribute, so a missing source matches no
        // branch and yields a definition with only an empty source.
        String source = element.getAttribute("source");

        def.setSource(source);

        if ("spec".equals(source)) {
            // Assumes the "roles" child exists whenever the source is "spec"; its attributes fill
            // the role key and name.
            Element rolesEl = XmlUtil.getChildNodeByName(element, "roles");

            String roleKey = rolesEl.getAttribute("roleKey");
            String roleName = rolesEl.getAttribute("roleName");
            def.setRoleKey(roleKey);
            def.setRoleName(roleName);
        } else if ("node".equals(source)) {
            // Likewise assumes a "nodes" child for the "node" source, mirroring the element
            // written by getPluginXml.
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
        RolePluginDefine def = new RolePluginDefine();

        // json-lib getString throws JSONException for a missing key. The JSON must therefore hold
        // "source", plus the role or node keys that its branch reads.
        String source = pluginJson.getString("source");

        def.setSource(source);

        if ("spec".equals(source)) {
            String roleKey = pluginJson.getString("roleKey");
            String roleName = pluginJson.getString("roleName");
            def.setRoleKey(roleKey);
            def.setRoleName(roleName);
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
        RolePluginDefine def = new RolePluginDefine();

        // Accepts the same flat keys as the JSON form, read from a map via MapUtil.
        String source = MapUtil.getString(pluginMap, "source");

        def.setSource(source);

        if ("spec".equals(source)) {
            String roleKey = MapUtil.getString(pluginMap, "roleKey");
            String roleName = MapUtil.getString(pluginMap, "roleName");
            def.setRoleKey(roleKey);
            def.setRoleName(roleName);
        } else if ("node".equals(source)) {
            String nodeId = MapUtil.getString(pluginMap, "nodeId");
            String nodeName = MapUtil.getString(pluginMap, "nodeName");
            
            def.setNodeId(nodeId);
            def.setNodeName(nodeName);
        }


        return def;
    }
}
