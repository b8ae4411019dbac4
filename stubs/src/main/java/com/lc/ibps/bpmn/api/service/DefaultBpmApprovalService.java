/* Stand-in for the process engine's approval record service (outside code, not in this repository).
 * Keeps the records the host or a test adds, in memory, in the order added. */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.task.DefaultBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class DefaultBpmApprovalService implements BpmApprovalService {
	private final List<IBpmTaskApproval> approvals = new ArrayList<>();

	public synchronized void add(IBpmTaskApproval approval) {
		approvals.add(approval);
	}

	/** Adds records given as maps with "instId", "nodeId", "auditor" and "status". */
	public synchronized void load(List<Map<String, Object>> list) {
		for (Map<String, Object> m : list) {
			approvals.add(new DefaultBpmTaskApproval(str(m.get("instId")), str(m.get("nodeId")),
					str(m.get("auditor")), str(m.get("status"))));
		}
	}

	public synchronized void clear() {
		approvals.clear();
	}

	@Override
	public synchronized List<IBpmTaskApproval> findInstApproves(String instId) {
		List<IBpmTaskApproval> list = new ArrayList<>();
		for (IBpmTaskApproval a : approvals) {
			if (Objects.equals(instId, a.getProcInstId())) {
				list.add(a);
			}
		}
		return list;
	}

	/** The records here have no invalid state, so ignoreInvalid changes nothing. */
	@Override
	public synchronized List<IBpmTaskApproval> findByInstNodeId(String instId, String nodeId, boolean ignoreInvalid) {
		List<IBpmTaskApproval> list = new ArrayList<>();
		for (IBpmTaskApproval a : approvals) {
			if (Objects.equals(instId, a.getProcInstId()) && Objects.equals(nodeId, a.getNodeId())) {
				list.add(a);
			}
		}
		return list;
	}

	private static String str(Object o) {
		return o == null ? null : String.valueOf(o);
	}
}
