/*
 * Checks user-assignment rules end to end: plug-in discovery order, a message definition surviving
 * a JSON to XML to JSON round trip with its rules, and how rules and their calculations combine
 * when queried against the loaded directory.
 */
package com.lc.ibps.bpmn.plugin.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.plugin.BpmnPluginUtil;
import com.lc.ibps.bpmn.plugin.PluginTestSupport;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;
import com.lc.ibps.bpmn.plugin.execution.message.context.MessagePluginContext;
import com.lc.ibps.bpmn.plugin.execution.message.def.MessagePluginDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UserAssignRuleTest extends PluginTestSupport {

	/**
	 * Spec-source organization calculation for dev, with one %s for its logicCal.
	 */
	static final String ORG_DEV = "{\"pluginType\":\"org\",\"source\":\"spec\",\"orgKey\":\"dev\",\"orgName\":\"研发部\",\"containsSub\":false,\"logicCal\":\"%s\",\"extract\":\"extract\"}";
	/**
	 * Spec-source role calculation; the first %s is the roleKey and the second is the logicCal.
	 */
	static final String ROLE = "{\"pluginType\":\"role\",\"source\":\"spec\",\"roleKey\":\"%s\",\"roleName\":\"R\",\"logicCal\":\"%s\",\"extract\":\"extract\"}";

	static UserAssignRule rule(String name, String... calcs) {
		// Wraps the calculation JSON objects in {"name":...,"calcs":[...]} and parses the
		// resulting map, so the rules here use the same JSON shape as the message definition test.
		return UserAssignRuleParser.getUserAssignRuleForMap(JacksonUtil.toMap("{\"name\":\"" + name + "\",\"calcs\":[" + String.join(",", calcs) + "]}"));
	}

	@Test
	void discoveryListsNodeUserPluginsInOrder() {
		List<String> types = new ArrayList<String>();
		for (IPluginContext context : BpmnPluginUtil.nodeUserPluginList()) {
			types.add(((AbstractUserCalcPluginContext) context).getType());
		}
		// Order matters: the assertion compares lists, so a change in discovery order fails the
		// test even with the same six types.
		assertEquals(Arrays.asList("group", "org", "role", "orgManager", "level", "hrScript"), types);
	}

	@Test
	void messageDefinitionKeepsItsRulesFromJsonThroughXml() throws Exception {
		String json = "{\"subject\":\"s\",\"notifyType\":\"mail,sms\",\"html\":\"<b>h</b>\",\"plainText\":\"p\",\"users\":["
				+ "{\"name\":\"r1\",\"calcs\":[" + String.format(ORG_DEV, "or") + "," + String.format(ROLE, "manager", "and") + "]},"
				+ "{\"name\":\"r2\",\"calcs\":[" + String.format(ROLE, "staff", "or") + "]}]}";
		MessagePluginContext context = bean("messagePluginContext");
		// Round trip: the context turns the JSON into XML, a bean fetched again by name parses
		// that XML, and getJson on it produces JSON to compare field by field with the input.
		String xml = context.getPluginXml(json);
		MessagePluginContext reread = bean("messagePluginContext");
		MessagePluginDefine def = (MessagePluginDefine) reread.parse(element(xml));
		assertEquals("mail,sms", def.getNotifyType());
		assertEquals("<b>h</b>", def.getHtml());
		Map<String, Object> back = JacksonUtil.toMap(reread.getJson());
		// Compared as maps rather than strings, so key order and whitespace in the regenerated
		// JSON do not matter.
		Map<String, Object> expected = JacksonUtil.toMap(json);
		assertEquals(expected.get("subject"), back.get("subject"));
		assertEquals(expected.get("plainText"), back.get("plainText"));
		List<Map<String, Object>> rules = (List<Map<String, Object>>) back.get("users");
		assertEquals(2, rules.size());
		assertEquals("r1", rules.get(0).get("name"));
		List<Map<String, Object>> calcs = (List<Map<String, Object>>) rules.get(0).get("calcs");
		assertEquals("org", calcs.get(0).get("pluginType"));
		assertEquals("dev", calcs.get(0).get("orgKey"));
		// The second calculation of r1 keeps its own and logic and extract flag, showing that
		// per-calculation settings survive the round trip.
		assertEquals("and", calcs.get(1).get("logicCal"));
		assertEquals("manager", calcs.get(1).get("roleKey"));
		assertEquals("extract", calcs.get(1).get("extract"));
	}

	@Test
	void firstRuleWithUsersWinsAndCalcsCombineByLogic() {
		// dev org: u2, u3 (u4 deleted); manager role: u1, u2; staff role: u2, u3
		UserAssignRule and = rule("and", String.format(ORG_DEV, "or"), String.format(ROLE, "manager", "and"));
		UserAssignRule exclude = rule("exclude", String.format(ORG_DEV, "or"), String.format(ROLE, "manager", "exclude"));
		UserAssignRule or = rule("or", String.format(ROLE, "manager", "or"), String.format(ROLE, "staff", "or"));
		UserAssignRule none = rule("none", String.format(ORG_DEV, "or"), String.format(ROLE, "staff", "exclude"));
		// and: dev {u2,u3} combined with manager {u1,u2} leaves u2; that rule has users, so the
		// later or rule is never used.
		assertEquals(Arrays.asList("u2"), ids(UserAssignRuleQueryHelper.query(Arrays.asList(and, or), session())));
		// exclude: dev {u2,u3} minus manager {u1,u2} leaves u3.
		assertEquals(Arrays.asList("u3"), ids(UserAssignRuleQueryHelper.query(Arrays.asList(exclude), session())));
		// none: dev {u2,u3} minus staff {u2,u3} is empty, so the query falls through to or, where
		// manager {u1,u2} joined with staff {u2,u3} gives u1, u2, u3.
		assertEquals(Arrays.asList("u1", "u2", "u3"), ids(UserAssignRuleQueryHelper.query(Arrays.asList(none, or), session())));
		// The extract query with message type mail walks the same rules and returns the IDs as
		// strings directly.
		assertEquals(Arrays.asList("u1", "u2", "u3"), UserAssignRuleQueryHelper.queryUsersWithExtract("mail", Arrays.asList(none, or), session().getVariables()));
	}
}
