/* Stand-in for the platform's Gson helper (outside code, not in this repository). */
package com.lc.ibps.base.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class GsonUtil {

	private static final Gson GSON = new Gson();

	private GsonUtil() {
	}

	public static JsonElement toJsonTree(Object o) {
		return GSON.toJsonTree(o);
	}
}
