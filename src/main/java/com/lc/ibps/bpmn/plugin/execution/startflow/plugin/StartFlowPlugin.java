/*
 * Runtime execution plugin for flow start, registered as a singleton Spring component; its execute
 * method does nothing and returns null, the only value of the Void return type.
 */
package com.lc.ibps.bpmn.plugin.execution.startflow.plugin;

import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmExecutionPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmExecutionPlugin;

import org.springframework.stereotype.Component;

/**
 * 开始流程插件
 */
@Component
public class StartFlowPlugin extends AbstractBpmExecutionPlugin {

	@Override
	public Void execute(BpmExecutionPluginSession startPluginSession, IBpmExecutionPluginDefine pluginDef) {
		return null;
	}
}
