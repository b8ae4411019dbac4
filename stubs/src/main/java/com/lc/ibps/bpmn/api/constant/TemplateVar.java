/* Stand-in for the process engine's message template variable names (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.constant;

public enum TemplateVar {
	NODE_NAME("nodeName"),
	BASE_URL("baseUrl");

	private final String key;

	TemplateVar(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
