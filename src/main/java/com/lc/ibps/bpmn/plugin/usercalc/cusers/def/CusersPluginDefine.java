/*
 * Serializable settings for the plain user calculation: per the field notes, account serves the
 * spec source, executorVar the var source and nodeId the node source. All string fields start
 * empty, while executorVar alone starts null.
 */
package com.lc.ibps.bpmn.plugin.usercalc.cusers.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;

/**
 * 人员插件定义
 */
public class CusersPluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 来源：start/prev/var/spec/node
	 */
	private String source = "";

	/**
	 * 指定用户账号，逗号分隔（来源为 spec 时）
	 */
	private String account = "";

	/**
	 * 变量配置（来源为 var 时）
	 */
	private ExecutorVar executorVar;

	/**
	 * 节点（来源为 node 时）
	 */
	private String nodeId = "";

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Null until set, so anything reading it for the var source must expect null.
	 */
	public ExecutorVar getExecutorVar() {
		return executorVar;
	}

	public void setExecutorVar(ExecutorVar executorVar) {
		this.executorVar = executorVar;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
