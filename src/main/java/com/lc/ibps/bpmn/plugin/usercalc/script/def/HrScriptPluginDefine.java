/*
 * Serializable settings for the user-script calculation: the Groovy script text that
 * HrScriptPlugin runs, plus a description; both start as empty strings.
 */
package com.lc.ibps.bpmn.plugin.usercalc.script.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;

/**
 * 人员脚本插件定义
 */
public class HrScriptPluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * Groovy脚本，返回用户ID列表（或逗号分隔的用户ID）
	 */
	private String script = "";

	/**
	 * 描述
	 */
	private String description = "";

	/**
	 * HrScriptPlugin passes this text to GroovyScriptEngine.execute unchanged.
	 */
	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
