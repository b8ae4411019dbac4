/*
 * Base for execution-plugin definitions; getPluginType returns null unless a subclass overrides
 * it.
 */
package com.lc.ibps.bpmn.plugin.core.plugindef;

import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;

/**
 * 自动任务（执行）插件定义基类
 */
public abstract class AbstractBpmExecutionPluginDefine implements IBpmExecutionPluginDefine {

	private static final long serialVersionUID = 1L;

	@Override
	public String getPluginType() {
		return null;
	}
}
