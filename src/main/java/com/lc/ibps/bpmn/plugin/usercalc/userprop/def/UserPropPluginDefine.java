/*
 * Serializable settings for the user-property calculation: json holds the property conditions as
 * text mapping property keys to values, and description is free text; both start as empty strings.
 */
package com.lc.ibps.bpmn.plugin.usercalc.userprop.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;

/**
 * 用户属性插件定义
 */
public class UserPropPluginDefine extends AbstractUserCalcPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户属性条件（JSON：属性键 -> 值）
	 */
	private String json = "";

	/**
	 * 描述
	 */
	private String description = "";

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
