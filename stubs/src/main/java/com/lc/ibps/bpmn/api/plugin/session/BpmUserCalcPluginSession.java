/* Stand-in for the engine's user-calculation session interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.session;

import java.util.Map;

public interface BpmUserCalcPluginSession {

	Map<String, Object> getVariables();
}
