/* Stand-in for the process engine's event type constants (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.constant;

public enum EventType {
	START_EVENT("start"),
	AUTO_TASK_EVENT("autoTask"),
	TASK_COMPLETE_EVENT("taskComplete"),
	TASK_POST_CREATE_EVENT("taskPostCreate"),
	TASK_POST_COMPLETE_EVENT("taskPostComplete");

	private final String key;

	EventType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** The event type with that key, or null when none has it. */
	public static EventType fromKey(String key) {
		for (EventType t : values()) {
			if (t.key.equals(key)) {
				return t;
			}
		}
		return null;
	}
}
