/* Stand-in for the process engine's delegate task (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.delegate;

import java.util.Map;

public interface BpmDelegateTask {
	String getId();

	String getName();

	String getTaskDefinitionKey();

	/** The live variable map; callers put into it. */
	Map<String, Object> getVariables();

	Object getVariable(String name);
}
