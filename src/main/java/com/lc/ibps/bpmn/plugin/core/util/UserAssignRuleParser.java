/*
 * Converts user assignment rules between XML, JSON maps and rule objects, handing each calculation
 * to the context bean named after its type. Parsing builds, for each rule, a list of contexts that
 * each hold their bound definition, and writing asks those contexts for their XML or JSON.
 * handleMaps and getUserAssignRuleForMap are inverse steps, because each calc's JSON carries its
 * pluginType.
 */
package com.lc.ibps.bpmn.plugin.core.util;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 人员分配规则解析：XML、JSON（映射）与规则之间的转换。
 * 每个人员计算的XML、JSON由其自身的插件上下文读写，上下文按元素名或 pluginType 找到（bean名：类型 + PluginContext）。
 * <pre>
 * XML：&lt;userRule name="规则"&gt;&lt;org .../&gt;&lt;role .../&gt;&lt;/userRule&gt;
 * JSON：{"name":"规则","calcs":[{"pluginType":"org",...},{"pluginType":"role",...}]}
 * </pre>
 */
public class UserAssignRuleParser {

	public static final String RULE_ELEMENT = "userRule";

	/**
	 * 将规则写到给定的XML构建器下
	 */
	public static void handXmlBulider(XMLBuilder xmlBuilder, List<UserAssignRule> rules) throws Exception {
		// Null or empty rules write nothing under the builder.
		if (BeanUtils.isEmpty(rules)) {
			return;
		}
		for (UserAssignRule rule : rules) {
			// A rule without a name is written with an empty name attribute.
			XMLBuilder ruleBuilder = xmlBuilder.e(RULE_ELEMENT).a("name", rule.getName() == null ? "" : rule.getName());
			for (IPluginContext context : rule.getCalcPluginContextList()) {
				// Each context's XML is parsed into its own builder and imported as a child of the
				// rule element, in calculation order.
				ruleBuilder.importXMLBuilder(XMLBuilder.parse(context.getPluginXml()));
			}
		}
	}

	/**
	 * 从元素的 userRule 子元素解析规则
	 */
	public static List<UserAssignRule> parse(Element element) {
		List<UserAssignRule> rules = new ArrayList<UserAssignRule>();
		for (Element ruleEl : childElements(element)) {
			// Only direct children named userRule count; all other child elements are skipped.
			if (!RULE_ELEMENT.equals(nameOf(ruleEl))) {
				continue;
			}
			List<IPluginContext> contexts = new ArrayList<IPluginContext>();
			for (Element calcEl : childElements(ruleEl)) {
				// Every child element of a rule is taken as a calculation, and its name selects
				// the context; for example, org selects orgPluginContext.
				AbstractUserCalcPluginContext context = getContext(nameOf(calcEl));
				context.parse(calcEl);
				contexts.add(context);
			}
			// A missing name attribute gives an empty string from DOM.
			rules.add(new UserAssignRule(ruleEl.getAttribute("name"), contexts));
		}
		return rules;
	}

	/**
	 * 将规则转换成JSON用的映射
	 */
	public static List<Map<String, Object>> handleMaps(List<UserAssignRule> rules) {
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		// Null or empty input yields an empty list rather than null.
		if (BeanUtils.isEmpty(rules)) {
			return maps;
		}
		for (UserAssignRule rule : rules) {
			List<Map<String, Object>> calcs = new ArrayList<Map<String, Object>>();
			for (IPluginContext context : rule.getCalcPluginContextList()) {
				calcs.add(JacksonUtil.toMap(context.getJson()));
			}
			// A LinkedHashMap keeps name ahead of calcs in the JSON.
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("name", rule.getName());
			map.put("calcs", calcs);
			maps.add(map);
		}
		return maps;
	}

	/**
	 * 从映射解析一条规则
	 */
	@SuppressWarnings("unchecked")
	public static UserAssignRule getUserAssignRuleForMap(Map<String, Object> map) {
		List<IPluginContext> contexts = new ArrayList<IPluginContext>();
		// A missing calcs entry falls back to an empty list, which produces a rule with no
		// calculations.
		List<Map<String, Object>> calcs = (List<Map<String, Object>>) MapUtil.get(map, "calcs", null, new ArrayList<>());
		for (Map<String, Object> calc : calcs) {
			AbstractUserCalcPluginContext context = getContext(MapUtil.getString(calc, "pluginType"));
			// The calc map is turned back into a JSON string because the context's public
			// parsePlugin takes text.
			context.parsePlugin(JacksonUtil.toJsonString(calc));
			contexts.add(context);
		}
		return new UserAssignRule(MapUtil.getString(map, "name"), contexts);
	}

	private static AbstractUserCalcPluginContext getContext(String type) {
		return (AbstractUserCalcPluginContext) AppUtil.getBean(type + "PluginContext");
	}

	private static List<Element> childElements(Element element) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = element.getChildNodes();
		// Only element nodes are kept, so text, whitespace and comments between elements are
		// ignored.
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	private static String nameOf(Element element) {
		String name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
		// Anything up to the first colon is dropped, so bpm:org gives org; a name without a colon
		// is kept whole, since indexOf returns -1.
		return name.substring(name.indexOf(':') + 1);
	}
}
