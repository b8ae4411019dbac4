/* Stand-in for the process engine's delegate execution (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.delegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a fixed id, instance id and variable map; a null map becomes an empty HashMap, returned
 * live.
 */
public class DefaultBpmDelegateExecution implements BpmDelegateExecution {
	private final String id;
	private final String bpmnInstId;
	private final Map<String, Object> variables;

	public DefaultBpmDelegateExecution(String id, String bpmnInstId, Map<String, Object> variables) {
		this.id = id;
		this.bpmnInstId = bpmnInstId;
		this.variables = variables == null ? new HashMap<>() : variables;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getBpmnInstId() {
		return bpmnInstId;
	}

	@Override
	public Map<String, Object> getVariables() {
		return variables;
	}

	@Override
	public Object getVariable(String name) {
		return variables.get(name);
	}
}
