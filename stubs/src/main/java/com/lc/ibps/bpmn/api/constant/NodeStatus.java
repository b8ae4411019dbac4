/* Stand-in for the process engine's approval status constants (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.constant;

public enum NodeStatus {
	START("start"),
	AGREE("agree"),
	OPPOSE("oppose");

	private final String key;

	NodeStatus(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
