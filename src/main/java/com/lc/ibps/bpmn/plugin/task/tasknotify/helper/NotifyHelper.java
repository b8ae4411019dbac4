/*
 * Sends one message-queue message per message type of a notify item. For each type it resolves
 * receivers from the item's user-assign rules and the given variables. It then publishes with the
 * sender read from the "curUser" variable.
 */
package com.lc.ibps.bpmn.plugin.task.tasknotify.helper;

import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class NotifyHelper {

    public void notify(NotifyItem notifyItem,String typeKey,Map<String,Object> vars){
        // vars must contain "curUser"; a missing entry throws NullPointerException before any
        // message is sent.
        String sender =vars.get("curUser").toString() ;
        for (String type: notifyItem.getMsgTypes()) {
            List<String> recievers= UserAssignRuleQueryHelper.queryUsersWithExtract(type,notifyItem.getUserAssignRules(), vars);
            MessageQueueProductorUtil.send(sender, null, type, recievers, null, null, null, ContentType.getByMessageType(type).name(), typeKey, vars);
        }
    }
}
