/* Stand-in for the platform's map helper (outside code, not in this repository). */
package com.lc.ibps.base.core.util;

import java.util.Collection;
import java.util.Map;

public final class MapUtil {

	private MapUtil() {
	}

	public static Object get(Map<String, ?> map, String key) {
		return map == null ? null : map.get(key);
	}

	/** The value, or defaultValue when absent or null; type is not used. */
	public static Object get(Map<String, ?> map, String key, Class<?> type, Object defaultValue) {
		Object value = get(map, key);
		return value == null ? defaultValue : value;
	}

	/** Null when absent; a map or collection value is written as JSON text. */
	public static String getString(Map<String, ?> map, String key) {
		Object value = get(map, key);
		if (value == null) {
			return null;
		}
		if (value instanceof String) {
			return (String) value;
		}
		if (value instanceof Map || value instanceof Collection) {
			return JacksonUtil.toJsonString(value);
		}
		return value.toString();
	}

	/** False when absent or null. */
	public static Boolean getBoolean(Map<String, ?> map, String key) {
		Object value = get(map, key);
		if (value == null) {
			return Boolean.FALSE;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return Boolean.parseBoolean(value.toString());
	}
}
