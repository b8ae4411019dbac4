/* Stand-in for the process engine's task (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.task;

public class DefaultBpmTask implements IBpmTask {
	private final String taskId;
	private final String name;
	private final String procInstId;

	public DefaultBpmTask(String taskId, String name, String procInstId) {
		this.taskId = taskId;
		this.name = name;
		this.procInstId = procInstId;
	}

	@Override
	public String getTaskId() {
		return taskId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getProcInstId() {
		return procInstId;
	}
}
