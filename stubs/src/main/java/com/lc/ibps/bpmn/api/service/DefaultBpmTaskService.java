/* Stand-in for the process engine's task service (outside code, not in this repository).
 * Records the ids of the tasks marked to be skipped. */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.task.IBpmTask;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DefaultBpmTaskService implements BpmTaskService {
	private final List<String> skippedTaskIds = new ArrayList<>();

	/** A null task is ignored. */
	@Override
	public synchronized void setTaskSkip(IBpmTask task, String userId) {
		if (task != null) {
			skippedTaskIds.add(task.getTaskId());
		}
	}

	public synchronized List<String> getSkippedTaskIds() {
		return new ArrayList<>(skippedTaskIds);
	}

	public synchronized void clear() {
		skippedTaskIds.clear();
	}
}
