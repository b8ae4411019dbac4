/* Stand-in for the process engine's user-calc logic constants (outside code, not in this repository).
 * How a user calc combines with the ones before it in a rule. */
package com.lc.ibps.bpmn.api.constant;

public enum LogicType {
	OR("or"),
	AND("and"),
	EXCLUDE("exclude");

	private final String key;

	LogicType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** The logic type with that key; OR when the key is null, blank or unknown. */
	public static LogicType fromKey(String key) {
		for (LogicType t : values()) {
			if (t.key.equals(key)) {
				return t;
			}
		}
		return OR;
	}
}
