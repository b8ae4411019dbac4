/*
 * Carries one notification entry: which message types to send and which user-assignment rules pick
 * the receivers. Both lists start empty, and each setter stores the caller's list itself, so later
 * edits to that list show through the getter.
 */
package com.lc.ibps.bpmn.plugin.task.tasknotify.def.model;

import com.lc.ibps.bpmn.api.model.node.UserAssignRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知项：消息类型及接收人的人员分配规则
 */
public class NotifyItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息类型，如 mail、inner、sms
	 */
	private List<String> msgTypes = new ArrayList<String>();

	/**
	 * Rules that choose the receivers for the message types above; empty by default rather than
	 * null.
	 */
	private List<UserAssignRule> userAssignRules = new ArrayList<UserAssignRule>();

	public List<String> getMsgTypes() {
		return msgTypes;
	}

	public void setMsgTypes(List<String> msgTypes) {
		this.msgTypes = msgTypes;
	}

	public List<UserAssignRule> getUserAssignRules() {
		return userAssignRules;
	}

	public void setUserAssignRules(List<UserAssignRule> userAssignRules) {
		this.userAssignRules = userAssignRules;
	}
}
