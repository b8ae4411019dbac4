/*
 * Holds a user-script calculation plugin and points the engine at HrScriptPlugin to run it. The
 * definition, made of a script and a description, can be read from an XML element, a JSON object
 * or a map, and can be written back to XML by getPluginXml. Prototype scope gives each injection a
 * fresh context to hold its own definition. The fixed title doubles as the fallback description.
 */
package com.lc.ibps.bpmn.plugin.usercalc.script.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.XmlUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.plugin.context.PluginNodeTask;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.usercalc.script.def.HrScriptPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.script.runtime.HrScriptPlugin;

import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.sf.json.JSONObject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * <pre>
 * 描述：人员脚本插件上下文。
 * </pre>
 */
@Component
@Scope("prototype")
@PluginNodeTask
public class HrScriptPluginContext extends AbstractUserCalcPluginContext {
	private static final long serialVersionUID = 5313202915855498300L;

	@Override
	public int order() {
		return 10;
	}

	@Override
	public String getDescription() {
		HrScriptPluginDefine def = (HrScriptPluginDefine) this.getBpmPluginDefine();
		// A blank configured description falls back to the title text.
		return StringUtil.isBlank(def.getDescription()) ? "人员脚本" : def.getDescription();
	}

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return HrScriptPlugin.class;
	}

	@Override
	public String getTitle() {
		return "人员脚本";
	}

	@Override
	protected IBpmPluginDefine parseElement(Element element) {
		HrScriptPluginDefine hrScriptPluginDef = new HrScriptPluginDefine();
		// The script child must exist, since reading its text on a null element throws. The
		// description child is optional and becomes an empty string when absent.
		Element el = XmlUtil.getChildNodeByName(element, "script");
		Element descEl = XmlUtil.getChildNodeByName(element, "description");
		hrScriptPluginDef.setScript(el.getTextContent());
		hrScriptPluginDef.setDescription(BeanUtils.isEmpty(descEl) ? "" : descEl.getTextContent());
		return hrScriptPluginDef;
	}

	@SuppressWarnings("unused")
	@Override
	public String getPluginXml() {
		HrScriptPluginDefine def = (HrScriptPluginDefine) this.getBpmPluginDefine();
		try {
			// The root carries the keys of the definition's logic-calc and extract settings, so
			// both must be set. The XML parser here does not set them.
			XMLBuilder xmlBuilder = XMLBuilder.create("hrScript").a("xmlns", "http://www.workflow-vendor.example/bpm/plugins/userCalc/hrScript")
					.a("logicCal", def.getLogicCal().getKey())
					.a("extract", def.getExtract().getKey());
			xmlBuilder.e("script").d(def.getScript()).up();
			// The description element is written even when the description is empty, so
			// parseElement reads it back as "".
			xmlBuilder.e("description").d(def.getDescription());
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
	protected IBpmPluginDefine parseJson(JSONObject pluginJson) {
		HrScriptPluginDefine def = new HrScriptPluginDefine();
		// getString throws when "script" is missing, while optString turns a missing "description"
		// into "".
		String script = pluginJson.getString("script");
		String description = pluginJson.optString("description");
		def.setScript(script);
		def.setDescription(description);
		return def;
	}

	@Override
	protected IBpmPluginDefine parsePlugin(Map<String, Object> pluginMap) {
		HrScriptPluginDefine def = new HrScriptPluginDefine();
		// Like parseJson, the map form fills in only the script and description.
		String script = MapUtil.getString(pluginMap, "script");
		String description = MapUtil.getString(pluginMap, "description");
		def.setScript(script);
		def.setDescription(description);
		return def;
	}
}
