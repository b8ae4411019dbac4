/*
 * Example host: does the process engine's part (the engine is not in this repository) and no more.
 * Usage: PluginHostExample <directory.json> <plugin.xml> <variables.json>
 */
package com.lc.ibps.example;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.cmd.DefaultTaskFinishCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.DefaultBpmDelegateExecution;
import com.lc.ibps.bpmn.api.model.delegate.DefaultBpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.api.plugin.session.DefaultBpmExecutionPluginSession;
import com.lc.ibps.bpmn.api.service.DataObjectHandler;
import com.lc.ibps.bpmn.api.service.DefaultBpmApprovalService;
import com.lc.ibps.bpmn.api.service.DefaultDataObjectHandler;
import com.lc.ibps.bpmn.plugin.core.context.AbstractUserCalcPluginContext;
import com.lc.ibps.bpmn.plugin.core.session.DefaultBpmUserCalcPluginSession;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.common.api.DefaultServiceService;
import com.lc.ibps.org.directory.OrgDirectory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.w3c.dom.Element;

/**
 * Loads a test directory, parses one plug-in element and runs its runtime plug-in once, then
 * prints either the calculated identities or the messages that were sent.
 */
public class PluginHostExample {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void main(String[] args) throws Exception {
		// the service plug-in logs the service's result at debug level
		System.setProperty("org.slf4j.simpleLogger.log.com.lc.ibps.bpmn.plugin.execution.services.plugin.ServicePlugin", "debug");
		// Scanning com.lc.ibps registers the contexts, plug-ins and services looked up below by
		// bean name and type; the try block closes the context even when a step throws.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.lc.ibps")) {
			// The directory JSON is read once: the whole map goes to OrgDirectory, and its
			// approvals and services lists go to their services, all before any plug-in runs.
			Map<String, Object> directory = JacksonUtil.toMap(read(args[0]));
			context.getBean(OrgDirectory.class).load(directory);
			context.getBean(DefaultBpmApprovalService.class).load((List<Map<String, Object>>) directory.get("approvals"));
			context.getBean(DefaultServiceService.class).load((List<Map<String, Object>>) directory.get("services"));

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getLocalName to return the element name; without
			// it DOM returns null there, and the bean name built below would not match any
			// context.
			factory.setNamespaceAware(true);
			Element element = factory.newDocumentBuilder().parse(new File(args[1])).getDocumentElement();
			Map<String, Object> vars = JacksonUtil.toMap(read(args[2]));
			// The instance id keys both the business object registered below and the action
			// command set before an execution plug-in runs.
			String instId = (String) vars.get("instanceId_");
			// optional business object of the instance: {"bo": {"code": "...", "data": {...}}}
			Map<String, Object> bo = (Map<String, Object>) vars.remove("bo");
			Map<String, Object> boData = bo == null ? null : (Map<String, Object>) bo.get("data");
			if (bo != null) {
				((DefaultDataObjectHandler) context.getBean(DataObjectHandler.class)).put(instId, new DataObjectModel((String) bo.get("code"), boData));
			}

			// The context bean is named after the root element, e.g. an element with local name
			// org selects orgPluginContext; parse then binds the definition on that context.
			IPluginContext pluginContext = (IPluginContext) AppUtil.getBean(element.getLocalName() + "PluginContext");
			IBpmPluginDefine def = pluginContext.parse(element);
			IRuntimePlugin plugin = AppUtil.getBean(pluginContext.getPluginClass());

			// Person-calculation contexts run through a user-calculation session and yield
			// identities; every other context is run as an execution plug-in.
			if (pluginContext instanceof AbstractUserCalcPluginContext) {
				System.out.println(pluginContext.getTitle() + ": " + ((AbstractUserCalcPluginContext) pluginContext).getDescription());
				DefaultBpmUserCalcPluginSession session = new DefaultBpmUserCalcPluginSession();
				session.setVariables(vars);
				session.setBpmDelegateTask(new DefaultBpmDelegateTask("task1", "审批", "userTask1", vars));
				// Each identity prints as id, name and type, separated by tabs.
				for (BpmIdentity identity : (List<BpmIdentity>) plugin.execute(session, def)) {
					System.out.println(identity.getId() + "\t" + identity.getName() + "\t" + identity.getType());
				}
			} else {
				// The finish command carrying the business data is registered before execute, so
				// it is in place while the plug-in runs.
				BpmnContextUtil.setActionCmd(instId, new DefaultTaskFinishCmd(boData));
				plugin.execute(new DefaultBpmExecutionPluginSession(new DefaultBpmDelegateExecution("execution1", instId, vars)), def);
				// getSent returns the messages recorded by the producer utility; each one prints
				// with its type, sender, receivers, subject and content.
				for (MessageQueueProductorUtil.SentMessage message : MessageQueueProductorUtil.getSent()) {
					System.out.println("message " + message.getType() + " from " + message.getSender() + " to " + message.getReceivers()
							+ ": " + message.getSubject() + " / " + message.getContent());
				}
			}
		}
	}

	/**
	 * Reads the whole file and decodes it as UTF-8.
	 */
	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}
}
