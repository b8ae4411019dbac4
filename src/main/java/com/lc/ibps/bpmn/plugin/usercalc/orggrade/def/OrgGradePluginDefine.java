/*
 * Serializable settings for the organization-grade calculation: orgType and grade describe the
 * organizations sought, source with orgAlias or executorVar supplies the starting point, and the
 * relation fields with findStrategy shape how the path is searched. Strings start empty except
 * findStrategy, which starts as near; supportRelation starts false.
 */
package com.lc.ibps.bpmn.plugin.usercalc.orggrade.def;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;

/**
 * 组织等级插件定义；JSON 中变量配置的键为 var
 */
public class OrgGradePluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 组织类型
	 */
	private String orgType = "";

	/**
	 * 来源：start/prev/var/spec/node
	 */
	private String source = "";

	/**
	 * 级别
	 */
	private String grade = "";

	/**
	 * 是否按分级关系找人
	 */
	private boolean supportRelation = false;

	/**
	 * 关系类型
	 */
	private String relationType = "";

	/**
	 * Display text for relationType, set separately from it.
	 */
	private String relationTypeName = "";

	/**
	 * 查找策略：near 最近的一级，all 路径上所有组织
	 */
	private String findStrategy = "near";

	/**
	 * 组织别名，逗号分隔（来源为 spec 时）
	 */
	private String orgAlias = "";

	/**
	 * Display name kept beside orgAlias.
	 */
	private String orgName = "";

	/**
	 * 变量配置（来源为 var 时）
	 */
	@JsonProperty("var")
	private ExecutorVar executorVar;

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public boolean isSupportRelation() {
		return supportRelation;
	}

	public void setSupportRelation(boolean supportRelation) {
		this.supportRelation = supportRelation;
	}

	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public String getRelationTypeName() {
		return relationTypeName;
	}

	public void setRelationTypeName(String relationTypeName) {
		this.relationTypeName = relationTypeName;
	}

	/**
	 * The only string field with a non-empty default, near, so an unset strategy still has a
	 * value.
	 */
	public String getFindStrategy() {
		return findStrategy;
	}

	public void setFindStrategy(String findStrategy) {
		this.findStrategy = findStrategy;
	}

	public String getOrgAlias() {
		return orgAlias;
	}

	public void setOrgAlias(String orgAlias) {
		this.orgAlias = orgAlias;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * The JsonProperty on the field makes Jackson read and write this value under the key var, not
	 * executorVar; JSON that uses executorVar will not fill it.
	 */
	public ExecutorVar getExecutorVar() {
		return executorVar;
	}

	public void setExecutorVar(ExecutorVar executorVar) {
		this.executorVar = executorVar;
	}
}
