/* Stand-in for the process engine's delegate task (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.delegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a fixed id, name, definition key and variable map; a null map becomes an empty HashMap,
 * returned live.
 */
public class DefaultBpmDelegateTask implements BpmDelegateTask {
	private final String id;
	private final String name;
	private final String taskDefinitionKey;
	private final Map<String, Object> variables;

	public DefaultBpmDelegateTask(String id, String name, String taskDefinitionKey, Map<String, Object> variables) {
		this.id = id;
		this.name = name;
		this.taskDefinitionKey = taskDefinitionKey;
		this.variables = variables == null ? new HashMap<>() : variables;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTaskDefinitionKey() {
		return taskDefinitionKey;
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
