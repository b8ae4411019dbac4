/* Stand-in for the platform's string validator (outside code, not in this repository). */
package com.lc.ibps.base.core.util.string;

public final class StringValidator {

	private StringValidator() {
	}

	/** True when s is null, empty or "0". */
	public static boolean isZeroEmpty(String s) {
		return s == null || s.isEmpty() || "0".equals(s);
	}
}
