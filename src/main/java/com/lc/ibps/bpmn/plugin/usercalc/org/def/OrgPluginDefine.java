/*
 * Serializable settings for the organization calculation: source picks where organizations come
 * from, and orgKey, executorVar or nodeId supply them for spec, var and node. containsSub says
 * whether child organizations join the result. Strings start empty, executorVar starts null and
 * containsSub starts false.
 */
package com.lc.ibps.bpmn.plugin.usercalc.org.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;

/**
 * 组织插件定义
 */
public class OrgPluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 来源：start/prev/var/spec/node
	 */
	private String source = "";

	/**
	 * 组织别名，逗号分隔（来源为 spec 时）
	 */
	private String orgKey = "";

	/**
	 * Display name kept beside orgKey; not checked against it.
	 */
	private String orgName = "";

	/**
	 * 变量配置（来源为 var 时）
	 */
	private ExecutorVar executorVar;

	/**
	 * 节点（来源为 node 时）
	 */
	private String nodeId = "";

	/**
	 * Display name kept beside nodeId.
	 */
	private String nodeName = "";

	/**
	 * 是否包含子组织
	 */
	private boolean containsSub = false;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getOrgKey() {
		return orgKey;
	}

	public void setOrgKey(String orgKey) {
		this.orgKey = orgKey;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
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

	/**
	 * Boolean getter named isContainsSub, so bean tools see the property as containsSub.
	 */
	public boolean isContainsSub() {
		return containsSub;
	}

	public void setContainsSub(boolean containsSub) {
		this.containsSub = containsSub;
	}
}
