/*
 * Runs each user-calc runtime on definitions written in single-quote JSON and compares the ids of
 * the identities it returns, for each source (start, prev, spec, var, node) and also for
 * extraction, duplicates and errors. Runtimes that have a context go through calc: the context
 * named after the type parses the JSON, and its plugin class is looked up as a bean. The other
 * runtimes read their definition straight from the JSON with Jackson. extend reloads
 * directory.json with extra entries into the shared OrgDirectory, so the added users or orgs are
 * visible to the rest of that test.
 */
package com.lc.ibps.bpmn.plugin.usercalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.exception.UserCalcException;
import com.lc.ibps.bpmn.api.model.delegate.DefaultBpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.DefaultBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.service.DefaultBpmApprovalService;
import com.lc.ibps.bpmn.api.service.DefaultDataObjectHandler;
import com.lc.ibps.bpmn.plugin.PluginTestSupport;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.session.DefaultBpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.usercalc.approver.def.ApproverPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.approver.runtime.ApproverPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.cuserrel.def.UserRelPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.cuserrel.runtime.UserRelPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.cusers.def.CusersPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.cusers.runtime.CusersPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.pos.def.PosPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.pos.runtime.PosPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.samenode.def.SameNodePluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.samenode.runtime.SameNodePlugin;
import com.lc.ibps.org.directory.OrgDirectory;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class UserCalcRuntimeTest extends PluginTestSupport {

	static String j(String json) {
		// Every single quote becomes a double quote, so a value can't hold a literal single quote.
		// The Java text \\' gives \', which becomes \", so 'return \'u3\'' turns into "return
		// \"u3\"".
		return json.replace('\'', '"');
	}

	/** An executor variable (source, name, executorType, valType) as JSON. */
	static String var(String source, String name, String type, String valType) {
		// The result stays in single-quote form because it is spliced into larger JSON that goes
		// through j as a whole; for example var("flowVar","who","user","userId") names flow
		// variable who.
		return String.format("{'source':'%s','name':'%s','executorType':'%s','valType':'%s'}", source, name, type, valType);
	}

	/** The runtime of that context type run on the definition the context builds from the JSON. */
	static List<BpmIdentity> calc(String type, String json, DefaultBpmUserCalcPluginSession session) {
		AbstractUserCalcPluginContext context = bean(type + "PluginContext");
		IBpmPluginDefine def = context.parsePlugin(j(json));
		// The runtime bean comes from the class the context reports and must extend
		// AbstractUserCalcPlugin, otherwise the cast fails.
		return ((AbstractUserCalcPlugin) AppUtil.getBean(context.getPluginClass())).execute(session, def);
	}

	static List<String> run(String type, String json, Object... vars) {
		// Callers pass vars as alternating name and value, such as "startUser", "u1".
		return ids(calc(type, json, session(vars)));
	}

	/** For the runtimes without a context: the definition is read from the JSON by Jackson. */
	static List<String> run(Class<? extends AbstractUserCalcPlugin> plugin, Class<? extends IBpmPluginDefine> defType, String json, Object... vars) {
		return ids(AppUtil.getBean(plugin).execute(session(vars), JacksonUtil.getDTO(j(json), defType)));
	}

	static List<String> l(String... ids) {
		return Arrays.asList(ids);
	}

	/**
	 * assertThrows also accepts subclasses, so a check for BaseException passes for any subclass
	 * with the same state and message.
	 */
	static <T extends BaseException> void fails(Class<T> type, int state, String message, Executable call) {
		T e = assertThrows(type, call);
		assertEquals(state, e.getState());
		assertEquals(message, e.getMessage());
	}

	/** Reloads directory.json with the items (a JSON array) added to the list under key. */
	@SuppressWarnings("unchecked")
	static void extend(String key, String items) throws Exception {
		// Each call starts again from the resource file, so entries added by an earlier extend
		// call are not kept.
		try (InputStream in = PluginTestSupport.class.getResourceAsStream("/directory.json")) {
			Map<String, Object> data = JacksonUtil.toMap(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			((List<Object>) data.get(key)).addAll(JacksonUtil.getDTO(j(items), List.class));
			// Loading replaces the directory held by the bean that every later lookup in the
			// shared context uses.
			CONTEXT.getBean(OrgDirectory.class).load(data);
		}
	}

	@Test
	void approverGivesEachAuditorOnceAtItsLastApprovalSkippingTheStart() {
		DefaultBpmApprovalService approvals = CONTEXT.getBean(DefaultBpmApprovalService.class);
		// Two approvals at node end for inst1, by u1 then u2; the result keeps that order.
		approvals.add(new DefaultBpmTaskApproval("inst1", "end", "u1", "agree"));
		approvals.add(new DefaultBpmTaskApproval("inst1", "end", "u2", "agree"));
		assertEquals(l("u1", "u2"), run(ApproverPlugin.class, ApproverPluginDefine.class, "{}", "instanceId_", "inst1"));
	}

	@Test
	void specifiedUsersBySource() {
		assertEquals(l("u1"), run(CusersPlugin.class, CusersPluginDefine.class, "{'source':'start'}", "startUser", "u1"));
		// prev prefers prevNodeUser (u3) over prevUser; an empty prevNodeUser falls back to
		// prevUser, and with neither set curUser is used.
		assertEquals(l("u3"), run(CusersPlugin.class, CusersPluginDefine.class, "{'source':'prev'}", "prevUser", "u1", "prevNodeUser", "u3"));
		assertEquals(l("u1"), run(CusersPlugin.class, CusersPluginDefine.class, "{'source':'prev'}", "prevUser", "u1", "prevNodeUser", ""));
		assertEquals(l("u2"), run(CusersPlugin.class, CusersPluginDefine.class, "{'source':'prev'}", "curUser", "u2"));
		// Three accounts yield two ids, so an account is not turned into one identity per name.
		assertEquals(l("u2", "u3"), run(CusersPlugin.class, CusersPluginDefine.class, "{'source':'spec','account':'lisi,zhaoliu,wangwu'}"));
		assertEquals(l("u2"), run(CusersPlugin.class, CusersPluginDefine.class, "{'source':'node','nodeId':'review'}", "instanceId_", "inst1"));
		// An unknown node gives an empty list, not an error.
		assertEquals(l(), run(CusersPlugin.class, CusersPluginDefine.class, "{'source':'node','nodeId':'none'}", "instanceId_", "inst1"));
	}

	@Test
	void executorVariableReadsFlowContextAndBusinessObjectValues() {
		String cusers = "{'source':'var','executorVar':%s}";
		// A comma-separated userId value keeps its order: u3,u1 gives u3 then u1.
		assertEquals(l("u3", "u1"), run(CusersPlugin.class, CusersPluginDefine.class, String.format(cusers, var("flowVar", "who", "user", "userId")), "who", "u3,u1"));
		// With valType account the value is a JSON array of objects, and their id fields give u2
		// then u1.
		assertEquals(l("u2", "u1"), run(CusersPlugin.class, CusersPluginDefine.class, String.format(cusers, var("flowVar", "who", "user", "account")), "who", j("[{'id':'u2'},{'id':'u1'}]")));
		assertEquals(l("u3"), run(CusersPlugin.class, CusersPluginDefine.class, String.format(cusers, var("consVar", "curUser", "fixed", "")), "curUser", "u3"));
		// Executor type pos on a user value gives nothing.
		assertEquals(l(), run(CusersPlugin.class, CusersPluginDefine.class, String.format(cusers, var("flowVar", "who", "pos", "userId")), "who", "u3"));
		// Business data for instance boInst: object order with field owner holding u2,u1.
		CONTEXT.getBean(DefaultDataObjectHandler.class).put("boInst", new DataObjectModel("order", Map.of("owner", "u2,u1")));
		String bo = String.format(cusers, var("boVar", "order.owner", "user", "userId"));
		assertEquals(l("u2", "u1"), run(CusersPlugin.class, CusersPluginDefine.class, bo, "instanceId_", "boInst"));
		// Instance other has no business data, so the field is empty and the runtime fails with
		// state 500.
		fails(UserCalcException.class, 500, "审批人来源表单变量，其中关联的业务字段（属性）数据为空！",
				() -> run(CusersPlugin.class, CusersPluginDefine.class, bo, "instanceId_", "other"));
		// A boVar name must be object.field; owner alone is rejected.
		fails(UserCalcException.class, 500, "业务对象[owner]数据 格式不合法，必须是点(.)分割的长度为2字符串.",
				() -> run(CusersPlugin.class, CusersPluginDefine.class, String.format(cusers, var("boVar", "owner", "user", "userId")), "instanceId_", "boInst"));
	}

	@Test
	void userRelationBySource() {
		// The template fills executorVar and leaves source open; appending for example 'start'}
		// closes the JSON.
		String rel = "{'relationKey':'mentor','relationParty':'','account':'wangwu','executorVar':%s,'source':";
		String def = String.format(rel, var("flowVar", "who", "user", "userId"));
		// Every source that resolves to user u3 gives its mentor u2, whether through startUser,
		// prevNodeUser, account wangwu or variable who.
		assertEquals(l("u2"), run(UserRelPlugin.class, UserRelPluginDefine.class, def + "'start'}", "startUser", "u3"));
		assertEquals(l("u2"), run(UserRelPlugin.class, UserRelPluginDefine.class, def + "'prev'}", "prevUser", "u1", "prevNodeUser", "u3"));
		assertEquals(l("u2"), run(UserRelPlugin.class, UserRelPluginDefine.class, def + "'spec'}"));
		assertEquals(l("u2"), run(UserRelPlugin.class, UserRelPluginDefine.class, def + "'var'}", "who", "u3"));
		// A var source whose executor type is org gives nothing.
		assertEquals(l(), run(UserRelPlugin.class, UserRelPluginDefine.class, String.format(rel, var("flowVar", "who", "org", "orgId")) + "'var'}", "who", "u3"));
		// Start user u2 has no mentor, so the result is empty.
		assertEquals(l(), run(UserRelPlugin.class, UserRelPluginDefine.class, def + "'start'}", "startUser", "u2"));
	}

	@Test
	void groupBySource() {
		List<BpmIdentity> start = calc("group", "{'source':'start'}", session("startUser", "u1"));
		assertEquals(l("g1"), ids(start));
		assertEquals("group", start.get(0).getType());
		assertEquals(l(), run("group", "{'source':'prev'}", "curUser", "u3"));
		// Of the keys none and review only review matches, giving g1; the unmatched key is skipped
		// without error.
		assertEquals(l("g1"), run("group", "{'source':'spec','groupKey':'none,review'}"));
		assertEquals(l("g1"), run("group", "{'source':'var','executorVar':" + var("flowVar", "gs", "fixed", "") + "}", "gs", "g1"));
		assertEquals(l("g1"), run("group", "{'source':'node','nodeId':'review'}", "instanceId_", "inst1"));
		// With extraction the group is replaced by its members u1 and u2.
		assertEquals(l("u1", "u2"), run("group", "{'source':'spec','groupKey':'review','extract':'extract'}"));
	}

	@Test
	void levelOfOrgsAndPositions() throws Exception {
		// Adds user u5 in org o1 with positions p1 and p2, of which p2 is main.
		extend("users", "[{'id':'u5','orgIds':['o1'],'positionIds':['p1','p2'],'mainPositionId':'p2'}]");
		List<BpmIdentity> start = calc("level", "{'source':'start','partyType':'org'}", session("startUser", "u3"));
		assertEquals(l("o2"), ids(start));
		assertEquals("dept", start.get(0).getPartyType());
		assertEquals(l("o1"), run("level", "{'source':'prev','partyType':'org'}", "prevUser", "u1"));
		assertEquals(l("o1", "o2"), run("level", "{'source':'spec','partyType':'org','levelValue':'1,2'}"));
		// mainPost Y keeps only the main position, N only the others, and an empty value keeps
		// both.
		assertEquals(l("p2"), run("level", "{'source':'start','partyType':'position','mainPost':'Y'}", "startUser", "u5"));
		assertEquals(l("p1"), run("level", "{'source':'start','partyType':'position','mainPost':'N'}", "startUser", "u5"));
		assertEquals(l("p1", "p2"), run("level", "{'source':'start','partyType':'position','mainPost':''}", "startUser", "u5"));
		assertEquals(l("p2"), run("level", "{'source':'node','partyType':'position','mainPost':'Y','nodeId':'review'}", "instanceId_", "inst1"));
	}

	@Test
	void orgBySourceWithAndWithoutSubOrgs() {
		assertEquals(l("o1"), run("org", "{'source':'start'}", "startUser", "u1"));
		// containsSub adds the child org o2 to u1's org o1.
		assertEquals(l("o1", "o2"), run("org", "{'source':'start','containsSub':true}", "startUser", "u1"));
		assertEquals(l("o2"), run("org", "{'source':'prev'}", "curUser", "u3"));
		assertEquals(l("o2"), run("org", "{'source':'spec','orgKey':'dev'}"));
		// valType orgKey maps key hq to o1, while orgId with consVar curUser u3 gives u3's org o2.
		assertEquals(l("o1"), run("org", "{'source':'var','executorVar':" + var("flowVar", "org", "org", "orgKey") + "}", "org", "hq"));
		assertEquals(l("o2"), run("org", "{'source':'var','executorVar':" + var("consVar", "curUser", "org", "orgId") + "}", "curUser", "u3"));
		assertEquals(l("o2"), run("org", "{'source':'node','nodeId':'review'}", "instanceId_", "inst1"));
		assertEquals(l("u2", "u3"), run("org", "{'source':'spec','orgKey':'dev','extract':'extract'}"));
	}

	@Test
	void orgGradeGivesOrgsWithoutRelationAndGradedUsersOfEveryMatchingOrgWithIt() throws Exception {
		// Adds dept o3 (alias qa) under o1, where u3 is leader at grade 2.
		extend("orgs", "[{'id':'o3','alias':'qa','name':'测试部','parentId':'o1','type':'dept','gradeUsers':[{'relationType':'leader','grade':'2','userId':'u3'}]}]");
		assertEquals(l("o2"), run("orgGrade", "{'orgType':'dept','source':'start'}", "startUser", "u3"));
		assertEquals(l("o1"), run("orgGrade", "{'orgType':'dept','source':'prev'}", "prevUser", "u1"));
		assertEquals(l("o1", "o2"), run("orgGrade", "{'orgType':'dept','source':'spec','orgAlias':'hq,dev'}"));
		assertEquals(l("o1"), run("orgGrade", "{'orgType':'dept','source':'var','var':" + var("flowVar", "org", "org", "orgId") + "}", "org", "o1"));
		// An empty orgType matches no org.
		assertEquals(l(), run("orgGrade", "{'orgType':'','source':'start'}", "startUser", "u3"));
		// valType alias with value o1 finds nothing, since o1 is matched as an alias.
		assertEquals(l(), run("orgGrade", "{'orgType':'dept','source':'var','var':" + var("flowVar", "org", "org", "alias") + "}", "org", "o1"));
		String relation = "{'orgType':'dept','source':'spec','orgAlias':'%s','supportRelation':true,'relationType':'leader','grade':'%s'}";
		// With relation on, each listed org gives its users of that relation and grade; here u2
		// from the existing orgs and u3 from the added qa.
		assertEquals(l("u2", "u3"), run("orgGrade", String.format(relation, "hq,dev,qa", "2")));
		assertEquals(l("u1"), run("orgGrade", String.format(relation, "dev", "1")));
	}

	@Test
	void orgManagerBySource() {
		assertEquals(l("u2"), run("orgManager", "{'source':'start'}", "startUser", "u3"));
		assertEquals(l("u1"), run("orgManager", "{'source':'prev'}", "prevUser", "u1"));
		// Managers of hq and dev come back in key order, u1 then u2.
		assertEquals(l("u1", "u2"), run("orgManager", "{'source':'spec','orgKey':'hq,dev'}"));
		assertEquals(l("u1"), run("orgManager", "{'source':'var','executorVar':" + var("flowVar", "org", "org", "orgId") + "}", "org", "o1"));
		assertEquals(l("u2"), run("orgManager", "{'source':'node','nodeId':'review'}", "instanceId_", "inst1"));
	}

	@Test
	void positionBySource() {
		assertEquals(l("p1"), run(PosPlugin.class, PosPluginDefine.class, "{'source':'start'}", "startUser", "u1"));
		assertEquals(l("p2"), run(PosPlugin.class, PosPluginDefine.class, "{'source':'prev'}", "curUser", "u2"));
		assertEquals(l("p2"), run(PosPlugin.class, PosPluginDefine.class, "{'source':'spec','posKey':'engineer'}"));
		assertEquals(l("p2"), run(PosPlugin.class, PosPluginDefine.class, "{'source':'node','nodeId':'review'}", "instanceId_", "inst1"));
	}

	@Test
	void roleBySource() {
		assertEquals(l("r1", "r2"), run("role", "{'source':'start'}", "startUser", "u2"));
		assertEquals(l("r1"), run("role", "{'source':'prev'}", "prevUser", "u1"));
		assertEquals(l("r2"), run("role", "{'source':'spec','roleKey':'staff'}"));
		// Node start resolves to role r2.
		assertEquals(l("r2"), run("role", "{'source':'node','nodeId':'start'}", "instanceId_", "inst1"));
	}

	@Test
	void sameNodeGivesTheLastAuditorOfTheNode() {
		// One approval by u1 at node review gives it as the last auditor.
		CONTEXT.getBean(DefaultBpmApprovalService.class).add(new DefaultBpmTaskApproval("inst1", "review", "u1", "agree"));
		assertEquals(l("u1"), run(SameNodePlugin.class, SameNodePluginDefine.class, "{'nodeId':'review'}", "instanceId_", "inst1"));
		assertEquals(l(), run(SameNodePlugin.class, SameNodePluginDefine.class, "{'nodeId':'none'}", "instanceId_", "inst1"));
	}

	@Test
	void hrScriptUserIdsBecomeIdentities() {
		// The script result may be a list or a comma-separated string; null gives an empty list.
		assertEquals(l("u1", "u3"), run("hrScript", "{'script':'return [startUser, \\'u3\\']'}", "startUser", "u1"));
		assertEquals(l("u2", "u3"), run("hrScript", "{'script':'return \\'u2,u3\\''}"));
		assertEquals(l(), run("hrScript", "{'script':'return null'}"));
	}

	@Test
	void userPropertyMatchesUsersByAttributes() {
		assertEquals(l("u1", "u3"), run("userProp", "{'json':{'city':'深圳'}}"));
		// A json value that is a plain string, not an object, fails with state 400 and the value
		// in the message.
		fails(NotRequiredI18nException.class, 400, "用户属性参数不是JSON对象: x", () -> run("userProp", "{'json':'x'}"));
	}

	@Test
	void executeExtractsPartiesInPlaceAndDropsLaterDuplicates() {
		// Without extraction the roles come back in key order: staff r2, then manager r1.
		assertEquals(l("r2", "r1"), run("role", "{'source':'spec','roleKey':'staff,manager'}"));
		// Each role is replaced in place by its users: staff's u2,u3 first, then manager's u1.
		assertEquals(l("u2", "u3", "u1"), run("role", "{'source':'spec','roleKey':'staff,manager','extract':'extract'}"));
		// The repeated u2 is kept once, at its first position.
		assertEquals(l("u2", "u1"), run("hrScript", "{'script':'return [\\'u2\\', \\'u1\\', \\'u2\\']'}"));
	}

	@Test
	void failedLookUpsRaiseTheServiceStateAndCause() {
		String noUser = "用户[nobody]不存在";
		// Every runtime that looks up an unknown user fails with state 404 and the same message; a
		// lookup by account gives its own message.
		fails(NotRequiredI18nException.class, 404, noUser, () -> run("level", "{'source':'start','partyType':'org'}", "startUser", "nobody"));
		fails(NotRequiredI18nException.class, 404, noUser, () -> run("role", "{'source':'start'}", "startUser", "nobody"));
		fails(NotRequiredI18nException.class, 404, noUser, () -> run("group", "{'source':'start'}", "startUser", "nobody"));
		fails(NotRequiredI18nException.class, 404, noUser, () -> run("org", "{'source':'start'}", "startUser", "nobody"));
		fails(NotRequiredI18nException.class, 404, noUser, () -> run("orgManager", "{'source':'prev'}", "curUser", "nobody"));
		fails(NotRequiredI18nException.class, 404, noUser, () -> run("orgGrade", "{'orgType':'dept','source':'start'}", "startUser", "nobody"));
		fails(NotRequiredI18nException.class, 404, noUser, () -> run(PosPlugin.class, PosPluginDefine.class, "{'source':'start'}", "startUser", "nobody"));
		fails(NotRequiredI18nException.class, 404, noUser, () -> run(UserRelPlugin.class, UserRelPluginDefine.class, "{'source':'start','relationKey':'mentor'}", "startUser", "nobody"));
		fails(NotRequiredI18nException.class, 404, "账号[nobody]的用户不存在", () -> run(UserRelPlugin.class, UserRelPluginDefine.class, "{'source':'spec','account':'nobody'}"));
	}

	@Test
	void levelErrorsNameTheNextTask() throws Exception {
		// User u6 has position p1 and no main position.
		extend("users", "[{'id':'u6','positionIds':['p1']}]");
		DefaultBpmUserCalcPluginSession session = session("startUser", "u1");
		// The delegate task names node review:审核, and both level errors below quote it.
		session.setBpmDelegateTask(new DefaultBpmDelegateTask("t1", "审核", "review", null));
		// No org has level 9, and u1's non-main positions have no level, so both fail with state
		// 500.
		fails(UserCalcException.class, 500, "下个任务执行节点【review:审核】没有找到组织对应的等级",
				() -> calc("level", "{'source':'spec','partyType':'org','levelValue':'9'}", session));
		fails(UserCalcException.class, 500, "下个任务执行节点【review:审核】没有找到岗位对应的等级",
				() -> calc("level", "{'source':'start','partyType':'position','mainPost':'N'}", session));
		// A var source and a role party type are not supported by the level runtime (state 61001).
		fails(BaseException.class, 61001, "不支持的参与者类型", () -> calc("level", "{'source':'var','partyType':'org'}", session));
		fails(BaseException.class, 61001, "不支持的参与者类型", () -> calc("level", "{'source':'start','partyType':'role'}", session));
		// This call uses a fresh session; u6 has no main position, so mainPost Y fails with state
		// 61002.
		fails(BaseException.class, 61002, "不是主岗位", () -> run("level", "{'source':'start','partyType':'position','mainPost':'Y'}", "startUser", "u6"));
	}
}
