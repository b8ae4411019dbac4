/* Stand-in for the process engine's user-calc extract constants (outside code, not in this repository).
 * NO keeps identities as resolved; EXTRACT replaces party and group identities by their member users. */
package com.lc.ibps.bpmn.api.constant;

public enum ExtractType {
	NO("no"),
	EXTRACT("extract");

	private final String key;

	ExtractType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** The extract type with that key; NO when the key is null, blank or unknown. */
	public static ExtractType fromKey(String key) {
		for (ExtractType t : values()) {
			if (t.key.equals(key)) {
				return t;
			}
		}
		return NO;
	}
}
