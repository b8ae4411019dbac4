/*
 * Task plug-in definition holding the ordered list of user-assignment rules for a task; the list
 * starts empty, and setRuleList keeps the caller's list object rather than a copy.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.def;

import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmTaskPluginDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员分配插件定义
 */
public class UserAssignPluginDefine extends AbstractBpmTaskPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 人员分配规则
	 */
	private List<UserAssignRule> ruleList = new ArrayList<UserAssignRule>();

	public List<UserAssignRule> getRuleList() {
		return ruleList;
	}

	public void setRuleList(List<UserAssignRule> ruleList) {
		this.ruleList = ruleList;
	}
}
