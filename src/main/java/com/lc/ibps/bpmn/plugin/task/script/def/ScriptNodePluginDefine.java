/*
 * Definition of the task script plug-in, holding a script that starts as an empty string rather
 * than null.
 */
package com.lc.ibps.bpmn.plugin.task.script.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmTaskPluginDefine;

/**
 * 任务脚本插件定义
 */
public class ScriptNodePluginDefine extends AbstractBpmTaskPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * Groovy脚本
	 */
	private String script = "";

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
