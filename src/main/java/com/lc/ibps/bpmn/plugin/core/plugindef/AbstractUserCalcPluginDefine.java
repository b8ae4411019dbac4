/*
 * Carries the two settings shared by every person-calculation definition, which the context sets
 * after parsing. Until they are set, logicCal is OR and extract is NO, so the result is unioned
 * with earlier ones and is not extracted.
 */
package com.lc.ibps.bpmn.plugin.core.plugindef;

import com.lc.ibps.bpmn.api.constant.ExtractType;
import com.lc.ibps.bpmn.api.constant.LogicType;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * 人员计算插件定义基类
 */
public abstract class AbstractUserCalcPluginDefine implements IBpmPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 与规则中前面计算结果的组合方式
	 */
	private LogicType logicCal = LogicType.OR;

	/**
	 * 是否将组织、岗位、角色、用户组抽取为人员
	 */
	private ExtractType extract = ExtractType.NO;

	public LogicType getLogicCal() {
		return logicCal;
	}

	public void setLogicCal(LogicType logicCal) {
		this.logicCal = logicCal;
	}

	public ExtractType getExtract() {
		return extract;
	}

	public void setExtract(ExtractType extract) {
		this.extract = extract;
	}
}
