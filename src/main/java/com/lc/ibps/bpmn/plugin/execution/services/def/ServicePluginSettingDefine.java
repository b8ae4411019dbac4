/*
 * Describes one service that a service node calls: its key and name, the callback type, the bound
 * data and a callback script. ServicePluginContext writes and reads these fields as XML attributes
 * and child text, and ServicePlugin uses only the key of the first setting to find the service.
 */
package com.lc.ibps.bpmn.plugin.execution.services.def;

import java.io.Serializable;

/**
 * 服务设置项
 *
 */
public class ServicePluginSettingDefine implements Serializable {

	private static final long serialVersionUID = -9030426196091207008L;

	/**
	 * Allowed callback type values; CALLBACK_TYPE_DEFAULT is the callbackType of a new instance
	 * until something sets it.
	 */
	public static final String CALLBACK_TYPE_DEFAULT = "default";
	public static final String CALLBACK_TYPE_GROOVY = "groovy";

	/**
	 * 服务key
	 */
	private String serviceKey;
	/**
	 * 服务名称
	 */
	private String serviceName;
	/**
	 * 回调方式
	 */
	private String callbackType = CALLBACK_TYPE_DEFAULT;
	/**
	 * 绑定数据
	 */
	private String bind;
	/**
	 * 回调脚本
	 */
	private String script;

	public ServicePluginSettingDefine() {
	}

	/**
	 * Assigns callbackType exactly as given, even null, which replaces the default. parseElement
	 * passes the attribute text here, and that text is empty when the attribute is missing.
	 */
	public ServicePluginSettingDefine(String serviceKey, String serviceName, String callbackType) {
		this.serviceKey = serviceKey;
		this.callbackType = callbackType;
		this.serviceName = serviceName;
	}

	public ServicePluginSettingDefine(String serviceKey, String serviceName, String callbackType, String script) {
		this(serviceKey, serviceName, callbackType);
		this.script = script;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getCallbackType() {
		return callbackType;
	}

	public void setCallbackType(String callbackType) {
		this.callbackType = callbackType;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

}
