/*
 * Holds a service auto-task node's configuration as written by ServicePluginContext and read by
 * ServicePlugin: the plugin type key, which defaults to the SERVICE key, the exception flag and
 * the list of service settings. The settings list starts null, and both XML generation and
 * execution treat an empty list as nothing to do.
 */
package com.lc.ibps.bpmn.plugin.execution.services.def;

import com.lc.ibps.bpmn.api.constant.AutoTaskType;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmExecutionPluginDefine;

import java.util.List;

/**
 * 服务插件定义
 *
 */
public class ServicePluginDefine extends AbstractBpmExecutionPluginDefine {

	private static final long serialVersionUID = 689138566963625132L;

	private String pluginType = AutoTaskType.SERVICE.getKey();

	/**
	 * 异常捕获，默认Y，表示不抛异常，取值：Y/N
	 */
	private String ignoreException = "Y";

	/**
	 * 服务设置
	 */
	private List<ServicePluginSettingDefine> settings;

	@Override
	public String getPluginType() {
		return this.pluginType;
	}

	public void setPluginType(String pluginType) {
		this.pluginType = pluginType;
	}

	public List<ServicePluginSettingDefine> getSettings() {
		return settings;
	}

	public void setSettings(List<ServicePluginSettingDefine> settings) {
		this.settings = settings;
	}

	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}

}
