/* Stand-in for the process engine's action command (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.cmd;

public interface ActionCmd {
	/** One business object's fields. */
	Object getBoInstMap();
}
