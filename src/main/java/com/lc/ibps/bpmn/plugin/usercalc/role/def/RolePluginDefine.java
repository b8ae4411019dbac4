/*
 * Serializable settings for the role calculation: source picks where roles come from, roleKey
 * serves the spec source and nodeId the node source, and the name fields hold display text beside
 * them. All fields are strings that start empty.
 */
package com.lc.ibps.bpmn.plugin.usercalc.role.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;

/**
 * 角色插件定义
 */
public class RolePluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 来源：start/prev/var/spec/node
	 */
	private String source = "";

	/**
	 * 角色别名，逗号分隔（来源为 spec 时）
	 */
	private String roleKey = "";

	/**
	 * Display name for roleKey; not checked against it.
	 */
	private String roleName = "";

	/**
	 * 节点（来源为 node 时）
	 */
	private String nodeId = "";

	/**
	 * Display name for nodeId.
	 */
	private String nodeName = "";

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRoleKey() {
		return roleKey;
	}

	public void setRoleKey(String roleKey) {
		this.roleKey = roleKey;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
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
