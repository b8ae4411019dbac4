/* Stand-in: the plain execution session the engine hands to an auto-task plug-in (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.session;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

public class DefaultBpmExecutionPluginSession implements BpmExecutionPluginSession {

	private final BpmDelegateExecution bpmDelegateExecution;

	public DefaultBpmExecutionPluginSession(BpmDelegateExecution bpmDelegateExecution) {
		this.bpmDelegateExecution = bpmDelegateExecution;
	}

	@Override
	public BpmDelegateExecution getBpmDelegateExecution() {
		return bpmDelegateExecution;
	}
}
