/*
 * Serializable settings for the user-relation calculation: the source picks where the starting
 * users come from, and the relation key and party select the relation to follow. Per the field
 * notes, only the fields matching the source carry meaning, and every string starts as an empty
 * string.
 */
package com.lc.ibps.bpmn.plugin.usercalc.cuserrel.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;

/**
 * 用户关系插件定义
 */
public class UserRelPluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 来源：start/prev/var/spec/node
	 */
	private String source = "";

	/**
	 * 关系类型
	 */
	private String relationKey = "";

	/**
	 * 关系参与方
	 */
	private String relationParty = "";

	/**
	 * 指定用户账号，逗号分隔（来源为 spec 时）
	 */
	private String account = "";

	/**
	 * 变量配置（来源为 var 时）
	 */
	private ExecutorVar executorVar;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRelationKey() {
		return relationKey;
	}

	public void setRelationKey(String relationKey) {
		this.relationKey = relationKey;
	}

	public String getRelationParty() {
		return relationParty;
	}

	public void setRelationParty(String relationParty) {
		this.relationParty = relationParty;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Unlike the string fields, the variable setting has no default and is null until set.
	 */
	public ExecutorVar getExecutorVar() {
		return executorVar;
	}

	public void setExecutorVar(ExecutorVar executorVar) {
		this.executorVar = executorVar;
	}
}
