/*
 * Builds, describes and restores the settings of a user-calculation plugin that selects
 * organizations by grade. Its settings are a source ("start", "prev", "var" or "spec"), a grade,
 * an organization type and optional relation settings. parseElement, parseJson and parsePlugin
 * read these from a DOM element, a JSON object or a map into a new OrgGradePluginDefine.
 * getPluginXml writes them back as an "orgGrade" element, adding an "orgs" child for "spec" or a
 * "var" child for "var". getDescription and getPluginXml need a definition already set, and
 * getPluginClass ties the settings to OrgGradePlugin.
 */
package com.lc.ibps.bpmn.plugin.usercalc.orggrade.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;
import com.lc.ibps.bpmn.plugin.usercalc.orggrade.def.OrgGradePluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.orggrade.runtime.OrgGradePlugin;

import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.sf.json.JSONObject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * 组织等级的插件定义上下文
 */
@Component
@Scope("prototype")
public class OrgGradePluginContext extends AbstractUserCalcPluginContext {

	private static final long serialVersionUID = -8101102306040032715L;

	@Override
	public String getDescription() {
		OrgGradePluginDefine def = (OrgGradePluginDefine) this.getBpmPluginDefine();
		String source = def.getSource();
		StringBuffer sb = new StringBuffer();
		if ("start".equals(source)) {
			sb.append("发起人");
		} else if ("prev".equals(source)) {
			sb.append("上一步执行人");
		} else if ("var".equals(source)) {
			// A variable source is shown as source[executorType:name], for example "s[t:n]", and
			// needs a non-null ExecutorVar.
			sb.append(def.getExecutorVar().getSource()).append("[").append(def.getExecutorVar().getExecutorType()).append(":")
					.append(def.getExecutorVar().getName()).append("]");
		} else if ("spec".equals(source)) {
			sb.append("指定用户组");
			sb.append("[");
			sb.append(def.getOrgName());
			sb.append("]");
		}
		if (def.isSupportRelation()) {
			sb.append(",指定关系:");
			sb.append(def.getRelationTypeName());
		}
		// The grade is appended for every source, whether or not a source label was added.
		sb.append(",级别:").append(def.getGrade());
		return sb.toString();
	}

	@Override
	public String getTitle() {
		return "组织等级";
	}

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return OrgGradePlugin.class;
	}

	/**
	 * All root attributes are written on every call, including the relation fields when
	 * supportRelation is false. logicCal and extract must be non-null because their keys are read.
	 */
	@Override
	public String getPluginXml() {
		OrgGradePluginDefine def = (OrgGradePluginDefine) getBpmPluginDefine();
		String supportRelation = def.isSupportRelation() ? "true" : "false";
		String source = def.getSource();
		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("orgGrade");
            xmlBuilder.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/userCalc/orgGrade")
                    .a("orgType", def.getOrgType())
                    .a("source", source)
                    .a("grade", def.getGrade())
                    .a("supportRelation", supportRelation)
                    .a("relationType", def.getRelationType())
                    .a("relationTypeName", def.getRelationTypeName())
                    .a("findStrategy", def.getFindStrategy())
                    .a("logicCal", def.getLogicCal().getKey())
                    .a("extract", def.getExtract().getKey());
            // The specified organization is written as orgAlias here, matching what the three
            // parse methods read back.
            if ("spec".equals(source)) {
                    xmlBuilder.e("orgs")
                            .a("orgAlias", def.getOrgAlias())
                            .a("orgName", def.getOrgName());
                } else if ("var".equals(source)) {
                    xmlBuilder.e("var")
                            .a("source", def.getExecutorVar().getSource())
                            .a("name", def.getExecutorVar().getName())
                            .a("value", def.getExecutorVar().getValue())
                            .a("executorType", def.getExecutorVar().getExecutorType())
                            .a("valType", def.getExecutorVar().getValType())
                            .up();
                }

            // Any of the caught failures prints a stack trace and yields an empty string.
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
	 * relationTypeName is always copied, but relationType only when supportRelation is exactly
	 * "true". findStrategy is copied only when non-empty, which leaves the definition's field
	 * untouched otherwise.
	 */
	@Override
	protected IBpmPluginDefine parseElement(Element element) {
		OrgGradePluginDefine def = new OrgGradePluginDefine();
		String orgType = element.getAttribute("orgType");
		String source = element.getAttribute("source");
		String grade = element.getAttribute("grade");
		String supportRelationType = element.getAttribute("supportRelation");
		String relationType = element.getAttribute("relationType");
		String findStrategy = element.getAttribute("findStrategy");
		String relationTypeName = element.getAttribute("relationTypeName");

		def.setOrgType(orgType);
		def.setSource(source);
		def.setGrade(grade);
		def.setRelationTypeName(relationTypeName);
		
		//默认为false
		boolean blnSupportRelation =   "true".equals(supportRelationType);
		def.setSupportRelation(blnSupportRelation);
		if(blnSupportRelation){
			def.setRelationType(relationType);
		}
		
		if(StringUtil.isNotEmpty(findStrategy)){
			def.setFindStrategy(findStrategy);
		}
		
		// These two checks are separate ifs, but a single source value can satisfy at most one of
		// them.
		if ("spec".equals(source)) {
			Element orgsEl = XmlUtil.getChildNodeByName(element, "orgs");
			String orgAlias = orgsEl.getAttribute("orgAlias");
			String orgName = orgsEl.getAttribute("orgName");
			def.setOrgAlias(orgAlias);
			def.setOrgName(orgName);
		}
		
		if ("var".equals(source)) {
			Element varEl = XmlUtil.getChildNodeByName(element, "var");
			String varSource = varEl.getAttribute("source");
			String valType = varEl.getAttribute("valType");
			String executorType = varEl.getAttribute("executorType");
			String name = varEl.getAttribute("name");
			String value = varEl.getAttribute("value");

			// The ExecutorVar constructor order is source, name, executorType, valType, value.
			ExecutorVar executorVar = new ExecutorVar(varSource, name, executorType, valType, value);
			def.setExecutorVar(executorVar);
		}
		return def;
	}
	
	/**
	 * Unlike parseElement, relationTypeName and findStrategy are kept only when supportRelation is
	 * true, so a false flag drops all three relation fields.
	 */
	@Override
	protected IBpmPluginDefine parseJson(JSONObject pluginJson) {
		OrgGradePluginDefine def = new OrgGradePluginDefine();
		String orgType = JsonUtil.getString(pluginJson, "orgType");
		String source = JsonUtil.getString(pluginJson, "source");
		String grade = JsonUtil.getString(pluginJson, "grade");
		boolean supportRelation = JsonUtil.getBoolean(pluginJson, "supportRelation");
		String relationType = JsonUtil.getString(pluginJson, "relationType");
		String relationTypeName = JsonUtil.getString(pluginJson, "relationTypeName");
		String findStrategy = JsonUtil.getString(pluginJson, "findStrategy");
		
		def.setOrgType(orgType);
		def.setSource(source);
		def.setGrade(grade);
		def.setSupportRelation(supportRelation);
		
		if(supportRelation){
			def.setRelationType(relationType);
			def.setRelationTypeName(relationTypeName);
			if(StringUtil.isNotEmpty(findStrategy)){
				def.setFindStrategy(findStrategy);
			}
		}
		
		if ("spec".equals(source)) {
			String orgAlias = JsonUtil.getString(pluginJson, "orgAlias");
            String orgName = JsonUtil.getString(pluginJson, "orgName");
            def.setOrgAlias(orgAlias);
            def.setOrgName(orgName);
        }
		
		if ("var".equals(source)) {
        	// The variable settings sit in a nested object under "var", and json-lib's toBean
        	// copies them into ExecutorVar by property name.
        	JSONObject var = pluginJson.getJSONObject("var");
        	ExecutorVar executorVar = (ExecutorVar) JSONObject.toBean(var, ExecutorVar.class);
        	def.setExecutorVar(executorVar);
        }
		return def;
	}
	
	/**
	 * Applies the same relation rules as parseJson to a map of values.
	 */
	@Override
	protected IBpmPluginDefine parsePlugin(Map<String, Object> pluginMap) {
		OrgGradePluginDefine def = new OrgGradePluginDefine();
		String orgType = MapUtil.getString(pluginMap, "orgType");
		String source = MapUtil.getString(pluginMap, "source");
		String grade = MapUtil.getString(pluginMap, "grade");
		// The flag is unboxed into a primitive, so the map lookup must yield a non-null value.
		boolean supportRelation = MapUtil.getBoolean(pluginMap, "supportRelation");
		String relationType = MapUtil.getString(pluginMap, "relationType");
		String relationTypeName = MapUtil.getString(pluginMap, "relationTypeName");
		String findStrategy = MapUtil.getString(pluginMap, "findStrategy");

		def.setOrgType(orgType);
		def.setSource(source);
		def.setGrade(grade);
		
		def.setSupportRelation(supportRelation);
		if(supportRelation){
			def.setRelationType(relationType);
			def.setRelationTypeName(relationTypeName);
			if(StringUtil.isNotEmpty(findStrategy)){
				def.setFindStrategy(findStrategy);
			}
		}
		if ("spec".equals(source)) {
			String orgAlias = MapUtil.getString(pluginMap, "orgAlias");
            String orgName = MapUtil.getString(pluginMap, "orgName");
            def.setOrgAlias(orgAlias);
            def.setOrgName(orgName);
        }
		
		if ("var".equals(source)) {
			// Here "var" is read as a string and JacksonUtil.getDTO converts that text into an
			// ExecutorVar.
			String var = MapUtil.getString(pluginMap, "var");
			ExecutorVar executorVar = JacksonUtil.getDTO(var, ExecutorVar.class);
			def.setExecutorVar(executorVar);
        }
		return def;
	}
}
