/* Stand-in for the engine's task plug-in session interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.session;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

public interface BpmTaskPluginSession {

	BpmDelegateTask getBpmDelegateTask();

	EventType getEventType();
}
