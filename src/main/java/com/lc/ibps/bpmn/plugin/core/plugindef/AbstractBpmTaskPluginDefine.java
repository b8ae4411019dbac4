/*
 * Common base type for task-plugin definitions; it adds only a serial version id.
 */
package com.lc.ibps.bpmn.plugin.core.plugindef;

import com.lc.ibps.bpmn.api.plugin.def.IBpmTaskPluginDefine;

/**
 * 任务插件定义基类
 */
public abstract class AbstractBpmTaskPluginDefine implements IBpmTaskPluginDefine {

	private static final long serialVersionUID = 1L;
}
