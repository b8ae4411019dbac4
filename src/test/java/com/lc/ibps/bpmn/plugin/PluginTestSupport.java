/*
 * Base class for the plug-in tests, shared by all of them through one static context. Helpers
 * parse XML into a DOM element, fetch beans by name, build user-calculation sessions from
 * key/value pairs and reduce identities to their ID strings.
 */
package com.lc.ibps.bpmn.plugin;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.service.DefaultBpmApprovalService;
import com.lc.ibps.bpmn.plugin.core.session.DefaultBpmUserCalcPluginSession;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.common.api.DefaultServiceService;
import com.lc.ibps.org.directory.OrgDirectory;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.w3c.dom.Element;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Starts the Spring context once, as the host does, and refills the stand-ins from
 * directory.json before each test.
 */
public abstract class PluginTestSupport {

	/**
	 * Static, so it is built once when this class initializes and is shared by every subclass and
	 * test; scanning com.lc.ibps picks up the plug-in beans.
	 */
	protected static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext("com.lc.ibps");

	@SuppressWarnings("unchecked")
	@BeforeEach
	void loadDirectory() throws Exception {
		Map<String, Object> data;
		try (InputStream in = PluginTestSupport.class.getResourceAsStream("/directory.json")) {
			data = new ObjectMapper().readValue(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
		}
		CONTEXT.getBean(OrgDirectory.class).load(data);
		DefaultBpmApprovalService approvals = CONTEXT.getBean(DefaultBpmApprovalService.class);
		// Each service is cleared before loading, so entries a previous test added, such as
		// services a test loads itself, do not leak into the next test.
		approvals.clear();
		approvals.load((List<Map<String, Object>>) data.get("approvals"));
		DefaultServiceService services = CONTEXT.getBean(DefaultServiceService.class);
		services.clear();
		services.load((List<Map<String, Object>>) data.get("services"));
		// Also resets the sent-message record and context state, so counts such as
		// getSent().size() start from zero in every test.
		MessageQueueProductorUtil.clear();
		BpmnContextUtil.clear();
	}

	/** Parses XML text the way the host reads a plug-in element. */
	protected static Element element(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is on so prefixed plug-in elements keep their namespace URIs.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getDocumentElement();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T bean(String name) {
		// Unchecked cast: a wrong type shows up as a ClassCastException where the caller assigns
		// the result.
		return (T) AppUtil.getBean(name);
	}

	/** A user-calculation session over the given variables (key, value, key, value, ...). */
	protected static DefaultBpmUserCalcPluginSession session(Object... keyValues) {
		Map<String, Object> vars = new HashMap<String, Object>();
		// Reads pairs: session("a", 1, "b", 2) gives {a=1, b=2}. A repeated key keeps its last
		// value, an odd count throws ArrayIndexOutOfBoundsException and a non-String key throws
		// ClassCastException.
		for (int i = 0; i < keyValues.length; i += 2) {
			vars.put((String) keyValues[i], keyValues[i + 1]);
		}
		DefaultBpmUserCalcPluginSession session = new DefaultBpmUserCalcPluginSession();
		session.setVariables(vars);
		return session;
	}

	protected static List<String> ids(List<BpmIdentity> identities) {
		List<String> ids = new ArrayList<String>();
		for (BpmIdentity identity : identities) {
			ids.add(identity.getId());
		}
		return ids;
	}
}
