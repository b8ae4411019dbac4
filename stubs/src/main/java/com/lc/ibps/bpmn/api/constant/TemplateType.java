/* Stand-in for the process engine's message template type constants (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.constant;

public enum TemplateType {
	TASK_CREATE("taskCreate"),
	TASK_COMPLETE("taskComplete");

	private final String key;

	TemplateType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
