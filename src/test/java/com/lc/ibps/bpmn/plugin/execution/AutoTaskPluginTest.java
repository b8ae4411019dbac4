/*
 * Exercises the auto-task plug-ins through the path the host uses: the message plug-in sending per
 * type, and the service plug-in after a JSON to XML round trip with before and after services and
 * the instance's command. It also covers the script node reading execution and variables, and the
 * start-flow plug-in's registration. Each run goes through run, which also asserts that the
 * plug-in returns null.
 */
package com.lc.ibps.bpmn.plugin.execution;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.cmd.DefaultTaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.DefaultBpmDelegateExecution;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.api.plugin.session.DefaultBpmExecutionPluginSession;
import com.lc.ibps.bpmn.plugin.PluginTestSupport;
import com.lc.ibps.bpmn.plugin.execution.script.def.ScriptNodePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.script.plugin.ScriptNodePlugin;
import com.lc.ibps.bpmn.plugin.execution.services.def.ServicePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.services.def.ServicePluginSettingDefine;
import com.lc.ibps.bpmn.plugin.execution.startflow.context.StartFlowPluginContext;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil.SentMessage;
import com.lc.ibps.common.api.DefaultServiceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AutoTaskPluginTest extends PluginTestSupport {

	/** Runs the context's runtime plug-in as the host does; auto-task plug-ins return nothing. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void run(IPluginContext context, IBpmPluginDefine def, Map<String, Object> vars) {
		// The runtime plug-in is looked up by the class the context declares, then run in a
		// session over a delegate execution with id e1, instance i1 and the given variables.
		IRuntimePlugin plugin = AppUtil.getBean(context.getPluginClass());
		assertNull(plugin.execute(new DefaultBpmExecutionPluginSession(new DefaultBpmDelegateExecution("e1", "i1", vars)), def));
	}

	static Map<String, Object> vars(Object... kv) {
		Map<String, Object> vars = new HashMap<String, Object>();
		// Same pairing as session in the base class: vars("a", 1) gives {a=1}, and an odd count
		// throws.
		for (int i = 0; i < kv.length; i += 2) {
			vars.put((String) kv[i], kv[i + 1]);
		}
		return vars;
	}

	@Test
	void messageIsSentPerTypeToRuleUsersWithContentByType() {
		String json = "{\"subject\":\"s\",\"notifyType\":\"mail,,sms\",\"html\":\"<b>h</b>\",\"plainText\":\"p\",\"users\":[{\"name\":\"r\",\"calcs\":[{\"pluginType\":\"role\",\"source\":\"spec\",\"roleKey\":\"staff\",\"roleName\":\"员工\",\"logicCal\":\"or\",\"extract\":\"extract\"}]}]}";
		IPluginContext context = bean("messagePluginContext");
		// notifyType mail,,sms has an empty middle entry and two messages result, so empty types
		// are skipped; curUser u1 becomes the sender and the staff role supplies u2 and u3.
		run(context, context.parsePlugin(json), vars("curUser", "u1"));
		List<SentMessage> sent = MessageQueueProductorUtil.getSent();
		assertEquals(2, sent.size());
		for (SentMessage m : sent) {
			assertEquals("u1", m.getSender());
			assertEquals("s", m.getSubject());
			assertEquals(Arrays.asList("u2", "u3"), m.getReceivers());
		}
		// Per-type content: mail carries html with the HTML content type, sms carries plainText
		// with PLAIN, and messages come out in notifyType order.
		assertEquals(Arrays.asList("mail", "<b>h</b>", "HTML"), Arrays.asList(sent.get(0).getType(), sent.get(0).getContent(), sent.get(0).getContentType()));
		assertEquals(Arrays.asList("sms", "p", "PLAIN"), Arrays.asList(sent.get(1).getType(), sent.get(1).getContent(), sent.get(1).getContentType()));
	}

	/** JSON -> XML -> definition, then runs it with a recording list and the instance's command. */
	static void service(String ignoreException, String key, List<Object> seen) throws Exception {
		IPluginContext context = bean("servicePluginContext");
		// One setting with the given service key; the name and the default callbackType are fixed.
		String xml = context.getPluginXml("{\"ignoreException\":\"" + ignoreException + "\",\"settings\":[{\"serviceKey\":\"" + key + "\",\"serviceName\":\"n\",\"callbackType\":\"default\"}]}");
		IPluginContext reread = bean("servicePluginContext");
		// instanceId_ is inst9, the same value under which the service test registers its task
		// command.
		run(reread, reread.parse(element(xml)), vars("seen", seen, "amount", 3, "instanceId_", "inst9"));
	}

	@Test
	void serviceRunsWithVariablesCommandAndBusinessObject() throws Exception {
		// rec runs pre before itself and post after itself; its script records amount, the
		// command's business object, the field f and boMap.f, then returns 7.
		Map<String, Object> s1 = vars("key", "rec", "name", "R", "script", "seen << ['main', amount, taskCmd.boInstMap, f, boMap.f]; return 7", "before", Arrays.asList(Arrays.asList("pre")), "after", Arrays.asList(Arrays.asList("post")));
		Map<String, Object> s2 = vars("key", "pre", "script", "seen << 'pre:' + amount");
		Map<String, Object> s3 = vars("key", "post", "script", "seen << 'post:' + result");
		CONTEXT.getBean(DefaultServiceService.class).load(Arrays.asList(s1, s2, s3));
		Map<String, Object> bo = vars("f", "x");
		// Registered under inst9, matching the instanceId_ variable that service passes.
		BpmnContextUtil.setActionCmd("inst9", new DefaultTaskFinishCmd(bo));
		List<Object> seen = new ArrayList<Object>();
		service("N", "rec", seen);
		// Trace: pre records pre:3 from amount 3, rec records [main, 3, bo, x, x] and returns 7,
		// and post records post:7 from result.
		assertEquals(Arrays.asList("pre:3", Arrays.asList("main", 3, bo, "x", "x"), "post:7"), seen);
	}

	@Test
	void serviceFailuresFollowIgnoreExceptionExceptMissingKey() throws Exception {
		List<Object> seen = new ArrayList<Object>();
		// With ignoreException N an unknown service key throws BaseException; with Y the same
		// failure is swallowed.
		assertThrows(BaseException.class, () -> service("N", "unknown", seen));
		assertDoesNotThrow(() -> service("Y", "unknown", seen));
		ServicePluginDefine def = new ServicePluginDefine();
		def.setIgnoreException("Y");
		def.setSettings(Arrays.asList(new ServicePluginSettingDefine()));
		// A setting with no service key throws even when ignoreException is Y.
		assertThrows(BaseException.class, () -> run(bean("servicePluginContext"), def, vars()));
	}

	@Test
	void scriptNodeRunsWithExecutionAndVariables() {
		ScriptNodePluginDefine def = new ScriptNodePluginDefine();
		// execution.id is e1 and bmpnInstId resolves to the instance id i1, so v becomes a + i1 =
		// ai1.
		def.setScript("out.put('id', execution.id); out.put('v', x + bmpnInstId)");
		Map<String, Object> out = new HashMap<String, Object>();
		// Calls the plug-in bean directly rather than through run, so no null return is asserted
		// here.
		CONTEXT.getBean(ScriptNodePlugin.class).execute(new DefaultBpmExecutionPluginSession(new DefaultBpmDelegateExecution("e1", "i1", vars("out", out, "x", "a"))), def);
		assertEquals(vars("id", "e1", "v", "ai1"), out);
	}

	@Test
	void startFlowRegistersForStartEventAndDoesNothing() {
		StartFlowPluginContext context = bean("startFlowPluginContext");
		assertEquals(Arrays.asList(EventType.START_EVENT), context.getEventTypeList());
		// A null definition is accepted: run only asserts a null result, and no exception occurs.
		run(context, null, vars());
	}
}
