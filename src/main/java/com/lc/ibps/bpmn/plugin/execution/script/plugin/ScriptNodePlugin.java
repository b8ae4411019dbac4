/*
 * Runs the script configured for a script node when the execution plugin fires. It builds a
 * variable map from the current execution and passes that map, together with the script text, to
 * the Groovy script engine; the method always returns null.
 */
package com.lc.ibps.bpmn.plugin.execution.script.plugin;

import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmExecutionPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmExecutionPlugin;
import com.lc.ibps.bpmn.plugin.execution.script.def.ScriptNodePluginDefine;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ScriptNodePlugin extends AbstractBpmExecutionPlugin {

	@Resource
	@Lazy
	private GroovyScriptEngine groovyScriptEngine;// 脚本引擎

	@Override
	public Void execute(BpmExecutionPluginSession pluginSession, IBpmExecutionPluginDefine pluginDef) {
		ScriptNodePluginDefine nodeDef = (ScriptNodePluginDefine) pluginDef;

		BpmDelegateExecution execution = pluginSession.getBpmDelegateExecution();

		// The fixed keys are put in first and the execution's variables are copied over them, so a
		// process variable named execution or bmpnInstId replaces the value set here.
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("bmpnExecutionId", execution.getId());
		vars.put("bmpnInstId", execution.getBpmnInstId());
		vars.put("execution", execution);
		vars.putAll(execution.getVariables());

		String script = nodeDef.getScript();
		groovyScriptEngine.execute(script, vars);

		return null;
	}

}
