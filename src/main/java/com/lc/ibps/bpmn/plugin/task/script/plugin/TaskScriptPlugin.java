/*
 * Runs a task's Groovy script when the task plugin fires. The script comes from the
 * ScriptNodePluginDefine built by the script context. It is evaluated with all of the task's
 * variables bound, plus the delegate task itself bound under the name execution.
 */
package com.lc.ibps.bpmn.plugin.task.script.plugin;

import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.plugin.def.IBpmTaskPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmTaskPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmTaskPlugin;
import com.lc.ibps.bpmn.plugin.task.script.def.ScriptNodePluginDefine;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 脚本插件
 */
@Component
public class TaskScriptPlugin extends AbstractBpmTaskPlugin {
	/**
	 * With lazy injection, the engine is resolved on first use rather than when this bean is
	 * created.
	 */
	@Resource
	@Lazy
	private GroovyScriptEngine groovyScriptEngine;
	
	@Override
	public Void execute(BpmTaskPluginSession taskPluginSession, IBpmTaskPluginDefine pluginDef) {
		ScriptNodePluginDefine nodeDef = (ScriptNodePluginDefine) pluginDef;
		BpmDelegateTask execution = taskPluginSession.getBpmDelegateTask();
		String script = nodeDef.getScript();
		Map<String, Object> vars = new HashMap<String, Object>();
		// The task variables are copied in after execution is set, so a task variable named
		// execution replaces the delegate task binding.
		vars.put("execution", execution);
		vars.putAll(execution.getVariables());
		groovyScriptEngine.execute(script, vars);
		return null;
	}
}
