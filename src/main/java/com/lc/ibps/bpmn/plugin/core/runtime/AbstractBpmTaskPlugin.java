package com.lc.ibps.bpmn.plugin.core.runtime;

import com.lc.ibps.bpmn.api.plugin.def.IBpmTaskPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.api.plugin.session.BpmTaskPluginSession;

/**
 * 任务运行时插件基类
 */
public abstract class AbstractBpmTaskPlugin implements IRuntimePlugin<BpmTaskPluginSession, IBpmTaskPluginDefine, Void> {
}
