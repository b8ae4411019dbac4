/* Stand-in: the plain task session the engine hands to a task plug-in (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.session;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

public class DefaultBpmTaskPluginSession implements BpmTaskPluginSession {

	private final BpmDelegateTask bpmDelegateTask;
	private final EventType eventType;

	public DefaultBpmTaskPluginSession(BpmDelegateTask bpmDelegateTask, EventType eventType) {
		this.bpmDelegateTask = bpmDelegateTask;
		this.eventType = eventType;
	}

	@Override
	public BpmDelegateTask getBpmDelegateTask() {
		return bpmDelegateTask;
	}

	@Override
	public EventType getEventType() {
		return eventType;
	}
}
