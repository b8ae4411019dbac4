/* Stand-in for the process engine's per-instance context (outside code, not in this repository).
 * Holds the action command and the task set of each process instance, by instance id. */
package com.lc.ibps.bpmn.api.context;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BpmnContextUtil {
	private static final Map<String, ActionCmd> CMDS = new ConcurrentHashMap<>();
	private static final Map<String, Set<IBpmTask>> TASKS = new ConcurrentHashMap<>();

	private BpmnContextUtil() {
	}

	public static ActionCmd getActionCmd(String instId) {
		return instId == null ? null : CMDS.get(instId);
	}

	public static void setActionCmd(String instId, ActionCmd cmd) {
		if (cmd == null) {
			CMDS.remove(instId);
		} else {
			CMDS.put(instId, cmd);
		}
	}

	/** The tasks of the instance, or null when none were added. */
	public static Set<IBpmTask> getByInstId(String instId) {
		return instId == null ? null : TASKS.get(instId);
	}

	public static void addTask(String instId, IBpmTask task) {
		TASKS.computeIfAbsent(instId, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(task);
	}

	public static void clear() {
		CMDS.clear();
		TASKS.clear();
	}
}
