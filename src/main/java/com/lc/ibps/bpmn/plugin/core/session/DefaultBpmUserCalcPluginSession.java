/*
 * Session passed to person-calculation plug-ins, holding the process variables and the task they
 * are computed for.
 */
package com.lc.ibps.bpmn.plugin.core.session;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 人员计算插件会话：流程变量及下个任务
 */
public class DefaultBpmUserCalcPluginSession implements BpmUserCalcPluginSession {

	/**
	 * Starts as an empty map; setVariables stores the caller's map itself, so changes made through
	 * the session reach the caller.
	 */
	private Map<String, Object> variables = new HashMap<String, Object>();

	private BpmDelegateTask bpmDelegateTask;

	@Override
	public Map<String, Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}

	public BpmDelegateTask getBpmDelegateTask() {
		return bpmDelegateTask;
	}

	public void setBpmDelegateTask(BpmDelegateTask bpmDelegateTask) {
		this.bpmDelegateTask = bpmDelegateTask;
	}
}
