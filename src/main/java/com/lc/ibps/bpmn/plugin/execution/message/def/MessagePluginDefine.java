/*
 * Definition of the send-message execution plug-in: a subject, comma-separated notify types,
 * content in HTML and plain-text forms, an external class and the rules that pick the receivers;
 * MessagePlugin reads it.
 */
package com.lc.ibps.bpmn.plugin.execution.message.def;

import com.lc.ibps.bpmn.api.constant.AutoTaskType;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmExecutionPluginDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送消息插件定义
 */
public class MessagePluginDefine extends AbstractBpmExecutionPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to the SEND_MESSAGE key, which replaces the base class's null.
	 */
	private String pluginType = AutoTaskType.SEND_MESSAGE.getKey();

	/**
	 * 主题
	 */
	private String subject;

	/**
	 * 消息类型，逗号分隔，如 mail,inner
	 */
	private String notifyType;

	/**
	 * 外部处理类
	 */
	private String externalClass;

	/**
	 * 富文本内容
	 */
	private String html;

	/**
	 * 纯文本内容
	 */
	private String plainText;

	/**
	 * 接收人的人员分配规则
	 */
	private List<UserAssignRule> users = new ArrayList<UserAssignRule>();

	@Override
	public String getPluginType() {
		return pluginType;
	}

	public void setPluginType(String pluginType) {
		this.pluginType = pluginType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * MessagePlugin splits this on commas and skips blank entries.
	 */
	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getExternalClass() {
		return externalClass;
	}

	public void setExternalClass(String externalClass) {
		this.externalClass = externalClass;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * Used as the message content for every type whose content type is not HTML.
	 */
	public String getPlainText() {
		return plainText;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}

	/**
	 * Starts as an empty list, so a definition without rules yields no receivers.
	 */
	public List<UserAssignRule> getUsers() {
		return users;
	}

	public void setUsers(List<UserAssignRule> users) {
		this.users = users;
	}
}
