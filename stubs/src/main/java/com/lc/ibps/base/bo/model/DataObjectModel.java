/* Stand-in for the platform's business-object model (outside code, not in this repository). */
package com.lc.ibps.base.bo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataObjectModel {

	private final String code;
	private final Map<String, Object> data;

	public DataObjectModel(String code, Map<String, Object> data) {
		this.code = code;
		this.data = data == null ? new LinkedHashMap<>() : data;
	}

	public String getCode() {
		return code;
	}

	public Object get(String field) {
		return data.get(field);
	}

	public Map<String, Object> getData() {
		return data;
	}
}
