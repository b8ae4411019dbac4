/* Stand-in for the request parameters of the cloud services (outside code, not in this repository). */
package com.lc.ibps.cloud.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class APIRequest {
	private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

	public void addParameters(String key, Object value) {
		parameters.put(key, value);
	}

	public Object getParameter(String key) {
		return parameters.get(key);
	}

	/** The parameter as text; null when absent. */
	public String getParameterString(String key) {
		Object value = parameters.get(key);
		return value == null ? null : value.toString();
	}
}
