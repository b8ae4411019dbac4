/* Stand-in for the process engine's task (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.task;

public interface IBpmTask {
	String getTaskId();

	String getName();

	String getProcInstId();
}
