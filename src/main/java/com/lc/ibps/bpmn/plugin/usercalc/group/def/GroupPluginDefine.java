/*
 * Serializable settings for the user-group calculation: source names where groups come from, with
 * groupKey, executorVar and nodeId serving the spec, var and node sources. Each key has a matching
 * name field kept beside it.
 */
package com.lc.ibps.bpmn.plugin.usercalc.group.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;

/**
 * 用户组插件定义
 */
public class GroupPluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 来源：start/prev/var/spec/node
	 */
	private String source = "";

	/**
	 * 用户组别名，逗号分隔（来源为 spec 时）
	 */
	private String groupKey = "";

	/**
	 * Display name paired with groupKey; nothing here keeps the two in step, so set both together.
	 */
	private String groupName = "";

	/**
	 * 变量配置（来源为 var 时）
	 */
	private ExecutorVar executorVar;

	/**
	 * 节点（来源为 node 时）
	 */
	private String nodeId = "";

	/**
	 * Display name for nodeId, likewise stored without any check against the id.
	 */
	private String nodeName = "";

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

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

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
