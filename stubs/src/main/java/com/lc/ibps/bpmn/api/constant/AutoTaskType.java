/* Stand-in for the process engine's auto-task type constants (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.constant;

public enum AutoTaskType {
	SEND_MESSAGE("message"),
	SERVICE("service"),
	SCRIPT("script");

	private final String key;

	AutoTaskType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
