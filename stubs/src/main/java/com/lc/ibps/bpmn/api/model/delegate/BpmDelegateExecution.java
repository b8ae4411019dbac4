/* Stand-in for the process engine's delegate execution (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.delegate;

import java.util.Map;

public interface BpmDelegateExecution {
	String getId();

	String getBpmnInstId();

	/** The live variable map. */
	Map<String, Object> getVariables();

	Object getVariable(String name);
}
