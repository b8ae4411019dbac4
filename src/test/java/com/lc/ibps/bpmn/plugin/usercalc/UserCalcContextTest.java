/*
 * Checks that each user-calc plug-in context keeps its definition through its JSON and XML forms.
 * Each row's JSON goes through getPluginXml, which also sets the JSON and description the context
 * reports. The same JSON read by parseJson must give the same definition, and so must the XML read
 * back by parse, which must also give back the same XML text. A second test checks that parseJson
 * fills in missing optional keys.
 */
package com.lc.ibps.bpmn.plugin.usercalc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.plugin.PluginTestSupport;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;

import java.util.Map;

import org.junit.jupiter.api.Test;

class UserCalcContextTest extends PluginTestSupport {

	/**
	 * A flow-variable executor variable in single-quote form, spliced into the rows that read
	 * their value from a variable.
	 */
	static final String VAR = "{'source':'flowVar','name':'v','executorType':'org','valType':'orgKey','value':'','party':false}";

	/** Context type, JSON (single quotes for double), description. One row per source branch of the XML and JSON forms. */
	static final String[][] ROWS = {
		{"group", "{'source':'spec','groupKey':'review','groupName':'评审组','logicCal':'and','extract':'extract'}", "指定用户组[评审组]"},
		{"group", "{'source':'var','executorVar':" + VAR + ",'logicCal':'exclude','extract':'no'}", "用户组变量[v]"},
		{"group", "{'source':'node','nodeId':'review','nodeName':'审核','logicCal':'or','extract':'extract'}", "节点[审核]"},
		{"level", "{'source':'spec','partyType':'org','mainPost':'','levelName':'二级','levelValue':'1,2','logicCal':'and','extract':'no'}", "指定组织等级[二级]"},
		{"level", "{'source':'node','partyType':'position','mainPost':'Y','nodeId':'review','nodeName':'审核','logicCal':'or','extract':'extract'}", "相同节点执行人所在岗位等级[审核]"},
		{"org", "{'source':'spec','orgKey':'dev','orgName':'研发部','containsSub':true,'logicCal':'exclude','extract':'extract'}", "指定用户组织[研发部]包含其子组织"},
		{"org", "{'source':'var','executorVar':" + VAR + ",'containsSub':false,'logicCal':'and','extract':'no'}", "组织变量[v]"},
		{"org", "{'source':'node','nodeId':'review','nodeName':'审核','containsSub':false,'logicCal':'or','extract':'no'}", "节点[审核]"},
		{"orgGrade", "{'orgType':'dept','source':'spec','grade':'1','supportRelation':true,'relationType':'leader','relationTypeName':'领导','findStrategy':'all','orgAlias':'dev','orgName':'研发部','logicCal':'and','extract':'extract'}", "指定用户组[研发部],指定关系:领导,级别:1"},
		{"orgGrade", "{'orgType':'dept','source':'var','grade':'2','supportRelation':false,'var':" + VAR + ",'logicCal':'exclude','extract':'no'}", "flowVar[org:v],级别:2"},
		{"orgManager", "{'source':'spec','orgKey':'hq','orgName':'总部','logicCal':'and','extract':'extract'}", "指定组织[总部]"},
		{"orgManager", "{'source':'var','executorVar':" + VAR + ",'logicCal':'or','extract':'no'}", "组织变量[v]"},
		{"orgManager", "{'source':'node','nodeId':'review','nodeName':'审核','logicCal':'exclude','extract':'no'}", "节点[审核]"},
		{"role", "{'source':'spec','roleKey':'manager','roleName':'经理','logicCal':'and','extract':'extract'}", "指定角色[经理]"},
		{"role", "{'source':'node','nodeId':'review','nodeName':'审核','logicCal':'or','extract':'no'}", "节点[审核]"},
		{"hrScript", "{'script':'return [startUser, <u3>]','description':'脚本人员','logicCal':'exclude','extract':'extract'}", "脚本人员"},
		{"hrScript", "{'script':'return startUser','description':'','logicCal':'or','extract':'no'}", "人员脚本"},
		{"userProp", "{'json':'{\\'city\\':\\'深圳\\'}','description':'深圳的人','logicCal':'and','extract':'no'}", "深圳的人"},
	};

	@Test
	void everyContextKeepsItsDefinitionFromBothJsonFormsThroughXml() throws Exception {
		for (String[] row : ROWS) {
			String type = row[0];
			// Drops the row's opening brace to put pluginType first, swaps single quotes for
			// double, then turns <u3> into 'u3' so the script keeps a quoted string. In the
			// userProp row the Java text \' becomes \", an escaped quote inside the nested JSON
			// string.
			String json = ("{'pluginType':'" + type + "'," + row[1].substring(1)).replace('\'', '"').replace("<u3>", "'u3'");
			// Each of the three contexts below is fetched on its own under the bean name type +
			// PluginContext.
			AbstractUserCalcPluginContext fromMap = bean(type + "PluginContext");
			String xml = fromMap.getPluginXml(json);
			Map<String, Object> expected = JacksonUtil.toMap(fromMap.getJson());
			// Every input key must come back with the same value; the context's JSON may hold
			// extra keys, such as defaults.
			JacksonUtil.toMap(json).forEach((key, value) -> assertEquals(value, expected.get(key), type + " " + key + " in " + json));
			// The description is built from the same definition, for example 指定角色[经理] for role key
			// manager named 经理.
			assertEquals(row[2], fromMap.getDescription(), json);

			AbstractUserCalcPluginContext fromJsonLib = bean(type + "PluginContext");
			fromJsonLib.parseJson(json);
			// The json-lib path must give exactly the same map, defaults included.
			assertEquals(expected, JacksonUtil.toMap(fromJsonLib.getJson()), "json-lib: " + json);

			AbstractUserCalcPluginContext fromXml = bean(type + "PluginContext");
			fromXml.parse(element(xml));
			// The XML root element is named after the plug-in type.
			assertEquals(type, element(xml).getLocalName());
			assertEquals(expected, JacksonUtil.toMap(fromXml.getJson()), "xml: " + xml);
			// Building XML again from the parsed definition must reproduce the first XML text
			// exactly.
			assertEquals(xml, fromXml.getPluginXml());
		}
	}

	@Test
	void jsonLibParseTakesMissingOptionalKeysAsDefaults() {
		AbstractUserCalcPluginContext hrScript = bean("hrScriptPluginContext");
		// No description key: the hrScript description falls back to 人员脚本.
		hrScript.parseJson("{\"pluginType\":\"hrScript\",\"script\":\"return startUser\",\"logicCal\":\"or\",\"extract\":\"no\"}");
		assertEquals("人员脚本", hrScript.getDescription());
		AbstractUserCalcPluginContext org = bean("orgPluginContext");
		// No containsSub key: the description has no 包含其子组织 suffix, as with containsSub false.
		org.parseJson("{\"pluginType\":\"org\",\"source\":\"spec\",\"orgKey\":\"dev\",\"orgName\":\"研发部\",\"logicCal\":\"or\",\"extract\":\"no\"}");
		assertEquals("指定用户组织[研发部]", org.getDescription());
	}
}
