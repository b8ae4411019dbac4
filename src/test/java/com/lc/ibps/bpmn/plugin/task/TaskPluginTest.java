/*
 * Tests the task-level plug-ins (task script, task notify, copy-to, reminder and user query)
 * against the shared test context from PluginTestSupport. The helpers build user-assign rules from
 * a JSON template and wrap a role rule into a notify item. They also run a plug-in on task t1 of
 * instance inst1 for one event and read back the queued messages as type, receivers and template
 * key. The user-query test swaps the plug-in's party service by reflection for one that always
 * fails, then puts the original back in a finally block.
 */
package com.lc.ibps.bpmn.plugin.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.api.base.context.DefaultCurrentContext;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.DefaultBpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.model.task.DefaultBpmTask;
import com.lc.ibps.bpmn.api.plugin.def.IBpmTaskPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.DefaultBpmTaskPluginSession;
import com.lc.ibps.bpmn.api.service.DefaultBpmTaskService;
import com.lc.ibps.bpmn.plugin.PluginTestSupport;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmTaskPlugin;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;
import com.lc.ibps.bpmn.plugin.task.reminder.context.ReminderPluginContext;
import com.lc.ibps.bpmn.plugin.task.reminder.def.ReminderPluginDefine;
import com.lc.ibps.bpmn.plugin.task.script.context.TaskscriptPluginContext;
import com.lc.ibps.bpmn.plugin.task.script.plugin.TaskScriptPlugin;
import com.lc.ibps.bpmn.plugin.task.taskcopyto.def.TaskCopyToPluginDefine;
import com.lc.ibps.bpmn.plugin.task.taskcopyto.plugin.TaskCopyToPlugin;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.TaskNotifyPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyVo;
import com.lc.ibps.bpmn.plugin.task.tasknotify.plugin.TaskNotifyPlugin;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;
import com.lc.ibps.bpmn.plugin.task.userassign.plugin.UserQueryPlugin;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil.SentMessage;
import com.lc.ibps.org.api.IPartyEntityService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.util.ReflectionUtils;

class TaskPluginTest extends PluginTestSupport {

	/**
	 * Format arguments in order are pluginType, roleKey, script and extract; source is fixed to
	 * spec and logicCal to or. For example String.format(CALC, "role", "manager", "", "no") gives
	 * a role calc for manager without extraction.
	 */
	static final String CALC = "{\"pluginType\":\"%s\",\"source\":\"spec\",\"roleKey\":\"%s\",\"roleName\":\"R\",\"script\":\"%s\",\"logicCal\":\"or\",\"extract\":\"%s\"}";

	static UserAssignRule rule(String... calcs) {
		// Each calc must already be a complete JSON object; they are joined with commas into the
		// calcs array of a rule named r, then parsed from the resulting map.
		return UserAssignRuleParser.getUserAssignRuleForMap(JacksonUtil.toMap("{\"name\":\"r\",\"calcs\":[" + String.join(",", calcs) + "]}"));
	}

	/**
	 * Builds an item that notifies one role, with extract set to extract, by the given message
	 * types; with no types, as in item("manager"), the item has an empty type list.
	 */
	static NotifyItem item(String role, String... msgTypes) {
		NotifyItem item = new NotifyItem();
		// Copied into an ArrayList so the item holds a resizable list rather than the fixed-size
		// view Arrays.asList returns.
		item.setMsgTypes(new ArrayList<String>(Arrays.asList(msgTypes)));
		item.setUserAssignRules(Arrays.asList(rule(String.format(CALC, "role", role, "", "extract"))));
		return item;
	}

	/** Runs the plug-in on task t1 of instance inst1, as the host does for the event. */
	static void run(AbstractBpmTaskPlugin plugin, IBpmTaskPluginDefine def, EventType event, Map<String, Object> vars) {
		// The caller's map is changed in place and any existing instanceId_ or curUser entry is
		// overwritten, so callers pass a fresh mutable map.
		vars.put("instanceId_", "inst1");
		vars.put("curUser", "u1");
		// The delegate task has id t1, name 审批 and key review; each plug-in must return null from
		// execute, whatever the event.
		assertNull(plugin.execute(new DefaultBpmTaskPluginSession(new DefaultBpmDelegateTask("t1", "审批", "review", vars), event), def));
	}

	/** Type, receivers and template key of each message sent. */
	static List<List<Object>> sent() {
		List<List<Object>> list = new ArrayList<List<Object>>();
		// Messages are listed in the order getSent gives them, and every one must carry sender u1
		// and the task name 审批 as nodeName.
		for (SentMessage m : MessageQueueProductorUtil.getSent()) {
			assertEquals("u1", m.getSender());
			assertEquals("审批", m.getVars().get("nodeName"));
			list.add(Arrays.asList(m.getType(), m.getReceivers(), m.getTemplateKey()));
		}
		return list;
	}

	@Test
	void taskScriptRunsOnEachOfItsEventsWithTaskAndVariables() throws Exception {
		TaskscriptPluginContext context = bean("taskscriptPluginContext");
		// The script adds execution.name + curUser to the list bound as out, so each run leaves a
		// visible trace.
		IBpmTaskPluginDefine def = (IBpmTaskPluginDefine) context.parse(element("<script xmlns=\"http://www.bpmhome.cn/bpm/plugins/task/script\">out.add(execution.name + curUser)</script>"));
		List<Object> out = new ArrayList<Object>();
		List<EventType> events = context.getEventTypeList();
		// The context must declare exactly these three events in this order; the loop below runs
		// the script once per event.
		assertEquals(Arrays.asList(EventType.TASK_COMPLETE_EVENT, EventType.TASK_POST_CREATE_EVENT, EventType.TASK_POST_COMPLETE_EVENT), events);
		for (EventType event : events) {
			// Map.of is immutable and run puts instanceId_ and curUser into the map, so it is
			// copied into a new HashMap for each event while all runs share the same out list.
			run(CONTEXT.getBean(TaskScriptPlugin.class), def, event, new HashMap<String, Object>(Map.of("out", out)));
		}
		// Each of the three runs appends the task name plus curUser, 审批 + u1.
		assertEquals(Arrays.asList("审批u1", "审批u1", "审批u1"), out);
	}

	@Test
	void taskNotifySendsByEventAfterSkippingCurrentTask() {
		DefaultBpmTaskService tasks = CONTEXT.getBean(DefaultBpmTaskService.class);
		// Cleared first so the skipped-task list and tasks from other tests don't leak into this
		// check.
		tasks.clear();
		CONTEXT.getBean(DefaultCurrentContext.class).setCurrentUserId("u1");
		// Instance inst1 gets two tasks, t0 and t1, so the check below shows that only the running
		// task t1 is skipped.
		BpmnContextUtil.addTask("inst1", new DefaultBpmTask("t0", "起草", "inst1"));
		BpmnContextUtil.addTask("inst1", new DefaultBpmTask("t1", "审批", "inst1"));
		TaskNotifyPluginDefine def = new TaskNotifyPluginDefine();
		// Create notifies role staff by mail and sms; complete notifies role manager by inner.
		Object[][] entries = { { EventType.TASK_POST_CREATE_EVENT, item("staff", "mail", "sms") }, { EventType.TASK_COMPLETE_EVENT, item("manager", "inner") } };
		for (Object[] entry : entries) {
			NotifyVo vo = new NotifyVo();
			vo.setEventType((EventType) entry[0]);
			vo.setNotifyItemList(Arrays.asList((NotifyItem) entry[1]));
			// Notify settings are looked up by event type, so each entry is keyed by its own
			// event.
			def.getNotifyVos().put((EventType) entry[0], vo);
		}
		TaskNotifyPlugin plugin = CONTEXT.getBean(TaskNotifyPlugin.class);
		run(plugin, def, EventType.TASK_POST_CREATE_EVENT, new HashMap<String, Object>());
		assertEquals(Arrays.asList("t1"), tasks.getSkippedTaskIds());
		run(plugin, def, EventType.TASK_COMPLETE_EVENT, new HashMap<String, Object>());
		// No settings exist for TASK_POST_COMPLETE_EVENT, and the expected list below holds only
		// the three earlier messages, so this run must send nothing.
		run(plugin, def, EventType.TASK_POST_COMPLETE_EVENT, new HashMap<String, Object>());
		String create = TemplateType.TASK_CREATE.getKey(), complete = TemplateType.TASK_COMPLETE.getKey();
		// Each message type of an item gives one message: staff resolves to u2,u3 under the create
		// template, and manager to u1,u2 under the complete template.
		assertEquals(Arrays.asList(Arrays.asList("mail", Arrays.asList("u2", "u3"), create), Arrays.asList("sms", Arrays.asList("u2", "u3"), create),
				Arrays.asList("inner", Arrays.asList("u1", "u2"), complete)), sent());
	}

	@Test
	void copyToSendsItemsWithTypesByCompleteTemplate() {
		TaskCopyToPluginDefine def = new TaskCopyToPluginDefine();
		// The second item has no message types.
		def.setNotifyItemList(Arrays.asList(item("staff", "mail"), item("manager")));
		run(CONTEXT.getBean(TaskCopyToPlugin.class), def, EventType.TASK_POST_CREATE_EVENT, new HashMap<String, Object>());
		// Only the mail message appears, so an item without types sends nothing; the template is
		// TASK_COMPLETE even though the event is post-create.
		assertEquals(Arrays.asList(Arrays.asList("mail", Arrays.asList("u2", "u3"), TemplateType.TASK_COMPLETE.getKey())), sent());
	}

	@Test
	void reminderKeepsItemsFromJsonThroughXmlAndEmptyGivesNothing() throws Exception {
		String item = "{\"name\":\"%s\",\"relNodeEvent\":\"create\",\"dueTime\":%d,\"interval\":30,\"sendTimes\":3,\"msgTypes\":\"mail,sms\",\"content\":\"<b>催办</b>\"}";
		// Two items, a due at 60 and b due at 120, sharing interval, send count, types and HTML
		// content.
		String json = "{\"item\":[" + String.format(item, "a", 60) + "," + String.format(item, "b", 120) + "]}";
		ReminderPluginContext context = bean("reminderPluginContext");
		assertEquals(2, ((ReminderPluginDefine) context.parsePlugin(json)).getTaskReminder().getItem().size());
		ReminderPluginContext reread = bean("reminderPluginContext");
		// A second context reads the XML that the first one builds from the JSON; comparing both
		// as maps below ignores key order.
		reread.parse(element(context.getPluginXml(json)));
		assertEquals(JacksonUtil.toMap(json), JacksonUtil.toMap(reread.getJson()));
		ReminderPluginContext empty = bean("reminderPluginContext");
		// A reminder element with no items must give an empty XML string and a null JSON, not
		// empty structures.
		empty.parse(element("<reminder xmlns=\"http://www.bpmhome.cn/bpm/plugins/task/reminder\"/>"));
		assertEquals("", empty.getPluginXml());
		assertNull(empty.getJson());
	}

	@Test
	void userQueryKeepsPartiesAndConfirmedEmployees() {
		// role r1 as it is (no extract), then script users u3 and u4 (deleted)
		String script = String.format(CALC, "hrScript", "", "return 'u3,u4'", "no");
		UserAssignPluginDefine def = new UserAssignPluginDefine();
		def.setRuleList(Arrays.asList(rule(String.format(CALC, "role", "manager", "", "no"), script)));
		UserQueryPlugin plugin = CONTEXT.getBean(UserQueryPlugin.class);
		List<BpmIdentity> found = plugin.execute(session(), def);
		// The role calc without extraction keeps r1 as a single identity, and of the two script
		// ids only u3 comes back.
		assertEquals(Arrays.asList("r1", "u3"), ids(found));
		assertEquals(Arrays.asList("party", "employee"), Arrays.asList(found.get(0).getType(), found.get(1).getType()));
		// run takes a list of rules directly; with the script rule alone the result is again just
		// u3.
		assertEquals(Arrays.asList("u3"), ids(plugin.run(session(), Arrays.asList(rule(script)))));
		Field service = ReflectionUtils.findField(UserQueryPlugin.class, "partyEntityService");
		ReflectionUtils.makeAccessible(service);
		// The real service is kept so the finally block can restore it on the bean other tests
		// share.
		Object directory = ReflectionUtils.getField(service, plugin);
		// Every method of the proxy returns a failed APIResult with state 503.
		ReflectionUtils.setField(service, plugin, Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IPartyEntityService.class }, (proxy, method, args) -> APIResult.fail(503, "目录不可用")));
		try {
			NotRequiredI18nException e = assertThrows(NotRequiredI18nException.class, () -> plugin.execute(session(), def));
			// The exception carries the failed result's state and message unchanged.
			assertEquals(Arrays.asList(503, "目录不可用"), Arrays.asList(e.getState(), e.getMessage()));
		} finally {
			ReflectionUtils.setField(service, plugin, directory);
		}
	}
}
