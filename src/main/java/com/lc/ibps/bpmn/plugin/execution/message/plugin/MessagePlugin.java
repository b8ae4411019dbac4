/*
 * For each notify type, computes the receivers from the rules, picks the content by content type
 * and sends one message through MessageQueueProductorUtil.
 */
package com.lc.ibps.bpmn.plugin.execution.message.plugin;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmExecutionPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmExecutionPlugin;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;
import com.lc.ibps.bpmn.plugin.execution.message.def.MessagePluginDefine;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 发送消息插件：每种消息类型按人员规则计算接收人，发送一条消息
 */
@Component
public class MessagePlugin extends AbstractBpmExecutionPlugin {

	@Override
	public Void execute(BpmExecutionPluginSession pluginSession, IBpmExecutionPluginDefine pluginDef) {
		MessagePluginDefine def = (MessagePluginDefine) pluginDef;
		Map<String, Object> vars = pluginSession.getBpmDelegateExecution().getVariables();
		// The sender is the string form of the curUser variable.
		String sender = vars.get("curUser").toString();
		// Blank pieces are skipped, so mail,,inner sends two messages.
		for (String type : def.getNotifyType().split(",")) {
			if (StringUtil.isBlank(type)) {
				continue;
			}
			// Receivers are recomputed for each type, with organisation-type identities expanded
			// to person ids.
			List<String> receivers = UserAssignRuleQueryHelper.queryUsersWithExtract(type, def.getUsers(), vars);
			ContentType contentType = ContentType.getByMessageType(type);
			// HTML content types send the html field, and every other type sends plainText.
			String content = ContentType.HTML.equals(contentType) ? def.getHtml() : def.getPlainText();
			MessageQueueProductorUtil.send(sender, null, type, receivers, def.getSubject(), content, null, contentType.name(), null, vars);
		}
		// Returns null, since the plug-in's result type is Void.
		return null;
	}
}
