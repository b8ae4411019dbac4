/*
 * Holds the configuration of a script auto-task node: the plugin type key, which defaults to the
 * SCRIPT auto-task key, and the Groovy script text that ScriptNodePlugin runs, which starts as an
 * empty string.
 */
package com.lc.ibps.bpmn.plugin.execution.script.def;

import com.lc.ibps.bpmn.api.constant.AutoTaskType;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmExecutionPluginDefine;

public class ScriptNodePluginDefine extends AbstractBpmExecutionPluginDefine {

	private static final long serialVersionUID = 2590040459444726391L;
	private String pluginType = AutoTaskType.SCRIPT.getKey();
	private String script = "";

	@Override
	public String getPluginType() {
		return this.pluginType;
	}

	public void setPluginType(String pluginType) {
		this.pluginType = pluginType;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

}
