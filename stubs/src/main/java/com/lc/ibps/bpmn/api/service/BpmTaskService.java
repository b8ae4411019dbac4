/* Stand-in for the process engine's task service (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.task.IBpmTask;

public interface BpmTaskService {
	void setTaskSkip(IBpmTask task, String userId);
}
