/*
 * Definition for the start-flow plugin; it adds nothing to AbstractBpmExecutionPluginDefine beyond
 * a serialization version id.
 */
package com.lc.ibps.bpmn.plugin.execution.startflow.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmExecutionPluginDefine;

/**
 * 开始流程的定义信息
 */
public class StartFlowPluginDefine extends AbstractBpmExecutionPluginDefine {

	private static final long serialVersionUID = 7407371820995069820L;
}
