/* Stand-in for the org directory's user statuses (outside code, not in this repository). */
package com.lc.ibps.api.org.constant;

public enum UserStatus {
	ACTIVED("actived"), DELETED("deleted");

	private final String value;

	UserStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
