/*
 * Serializable settings for the participant-level calculation: partyType chooses between
 * organization and position parties, mainPost filters on main posts, and levelValue or nodeId is
 * read according to the source. Every field is a string that starts empty.
 */
package com.lc.ibps.bpmn.plugin.usercalc.level.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;

/**
 * 参与者等级插件定义
 */
public class LevelDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 来源：start/prev/var/spec/node
	 */
	private String source = "";

	/**
	 * 参与者类型：org/position
	 */
	private String partyType = "";

	/**
	 * Y 仅取主岗位，N 排除主岗位
	 */
	private String mainPost = "";

	/**
	 * Display text for levelValue; the two are set independently.
	 */
	private String levelName = "";

	/**
	 * 等级值，逗号分隔（来源为 spec 时）
	 */
	private String levelValue = "";

	/**
	 * 节点（来源为 node 时）
	 */
	private String nodeId = "";

	/**
	 * Display name kept beside nodeId, empty by default.
	 */
	private String nodeName = "";

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	/**
	 * Defaults to the empty string, which matches neither Y nor N.
	 */
	public String getMainPost() {
		return mainPost;
	}

	public void setMainPost(String mainPost) {
		this.mainPost = mainPost;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelValue() {
		return levelValue;
	}

	public void setLevelValue(String levelValue) {
		this.levelValue = levelValue;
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
