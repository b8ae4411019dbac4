/* Stand-in for the process engine's approval record (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.task;

public class DefaultBpmTaskApproval implements IBpmTaskApproval {
	private final String procInstId;
	private final String nodeId;
	private final String auditor;
	private final String status;

	public DefaultBpmTaskApproval(String procInstId, String nodeId, String auditor, String status) {
		this.procInstId = procInstId;
		this.nodeId = nodeId;
		this.auditor = auditor;
		this.status = status;
	}

	@Override
	public String getAuditor() {
		return auditor;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public String getNodeId() {
		return nodeId;
	}

	@Override
	public String getProcInstId() {
		return procInstId;
	}
}
