/* Stand-in for the platform's json-lib helper (outside code, not in this repository). */
package com.lc.ibps.base.core.util.json;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public final class JsonUtil {

	private JsonUtil() {
	}

	/** Null when the key is absent or JSON null; nested objects and arrays give their JSON text. */
	public static String getString(JSONObject json, String key) {
		Object value = value(json, key);
		return value == null ? null : value.toString();
	}

	/** False when the key is absent or JSON null. */
	public static boolean getBoolean(JSONObject json, String key) {
		Object value = value(json, key);
		if (value == null) {
			return false;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return Boolean.parseBoolean(value.toString());
	}

	private static Object value(JSONObject json, String key) {
		if (json == null || json.isNullObject() || !json.containsKey(key)) {
			return null;
		}
		Object value = json.get(key);
		if (value == null || JSONNull.getInstance().equals(value)) {
			return null;
		}
		if (value instanceof JSONObject && ((JSONObject) value).isNullObject()) {
			return null;
		}
		return value;
	}
}
