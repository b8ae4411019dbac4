/* Stand-in for the process engine's approval record (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.task;

public interface IBpmTaskApproval {
	String getAuditor();

	String getStatus();

	String getNodeId();

	String getProcInstId();
}
