/*
 * Serializable setting naming the single node this calculation refers to; nodeId starts as an
 * empty string.
 */
package com.lc.ibps.bpmn.plugin.usercalc.samenode.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;

/**
 * 与某节点相同插件定义
 */
public class SameNodePluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 节点ID
	 */
	private String nodeId = "";

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
