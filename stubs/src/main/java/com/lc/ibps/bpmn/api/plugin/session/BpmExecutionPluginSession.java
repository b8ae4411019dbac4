/* Stand-in for the engine's execution plug-in session interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.session;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

public interface BpmExecutionPluginSession {

	BpmDelegateExecution getBpmDelegateExecution();
}
