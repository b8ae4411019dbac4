/* Stand-in for the process engine's task-finish command (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.cmd;

public interface TaskFinishCmd extends ActionCmd {
}
