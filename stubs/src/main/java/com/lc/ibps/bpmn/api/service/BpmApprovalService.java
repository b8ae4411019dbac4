/* Stand-in for the process engine's approval record service (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;

import java.util.List;

public interface BpmApprovalService {
	/** All approvals of the instance, in the order they were made. */
	List<IBpmTaskApproval> findInstApproves(String instId);

	/** The approvals of one node of the instance, in the order they were made. */
	List<IBpmTaskApproval> findByInstNodeId(String instId, String nodeId, boolean ignoreInvalid);
}
