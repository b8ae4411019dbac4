/* Stand-in for the process engine's task-finish command (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.cmd;

import java.util.Map;

public class DefaultTaskFinishCmd implements TaskFinishCmd {
	private Map<String, Object> boInstMap;

	public DefaultTaskFinishCmd(Map<String, Object> boInstMap) {
		this.boInstMap = boInstMap;
	}

	@Override
	public Map<String, Object> getBoInstMap() {
		return boInstMap;
	}

	public void setBoInstMap(Map<String, Object> boInstMap) {
		this.boInstMap = boInstMap;
	}
}
