/*
 * Plugin definition for the approver user calculation; it adds nothing to the inherited user-type
 * definition.
 */
package com.lc.ibps.bpmn.plugin.usercalc.approver.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;

/**
 * 流程实例审批人 使用 user类型的定义
 *
 */
public class ApproverPluginDefine extends AbstractUserCalcPluginDefine {
	private static final long serialVersionUID = 8369606113577451845L;

}
