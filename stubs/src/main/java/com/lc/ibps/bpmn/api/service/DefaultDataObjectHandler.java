/* Stand-in for the process engine's business object handler (outside code, not in this repository).
 * Holds the business objects the host puts for each instance, by code. */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.base.bo.model.DataObjectModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class DefaultDataObjectHandler implements DataObjectHandler {
	private final Map<String, Map<String, DataObjectModel>> models = new ConcurrentHashMap<>();

	public void put(String instId, DataObjectModel model) {
		models.computeIfAbsent(instId, k -> new ConcurrentHashMap<>()).put(model.getCode(), model);
	}

	public void clear() {
		models.clear();
	}

	@Override
	public DataObjectModel getModelByBoCodeFromContext(String instId, String boCode) {
		if (instId == null || boCode == null) {
			return null;
		}
		Map<String, DataObjectModel> byCode = models.get(instId);
		return byCode == null ? null : byCode.get(boCode);
	}
}
