/* Stand-in for the platform's string helper (outside code, not in this repository). */
package com.lc.ibps.base.core.util.string;

import java.util.Collection;
import java.util.StringJoiner;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** True for null or only whitespace. */
	public static boolean isBlank(String s) {
		return s == null || s.isBlank();
	}

	/** The parts concatenated, each as String.valueOf. */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(String.valueOf(part));
		}
		return sb.toString();
	}

	public static String join(Collection<?> items, String separator) {
		StringJoiner joiner = new StringJoiner(separator);
		for (Object item : items) {
			joiner.add(String.valueOf(item));
		}
		return joiner.toString();
	}
}
