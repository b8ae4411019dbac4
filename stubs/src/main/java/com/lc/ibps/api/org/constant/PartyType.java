/* Stand-in for the org directory's party types (outside code, not in this repository). */
package com.lc.ibps.api.org.constant;

public enum PartyType {
	EMPLOYEE("employee"), ORG("org"), POSITION("position"), ROLE("role"), GROUP("group");

	private final String value;

	PartyType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
