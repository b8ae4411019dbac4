/*
 * Sends copy-to notifications for a task. For each configured notify item that has at least one
 * message type, it puts the task's name into the delegate task's variables under the node-name
 * key. It then hands the item to NotifyHelper with the task-complete template key. Those same
 * variables serve as template data.
 */
package com.lc.ibps.bpmn.plugin.task.taskcopyto.plugin;

import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.constant.TemplateVar;
import com.lc.ibps.bpmn.api.plugin.def.IBpmTaskPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmTaskPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmTaskPlugin;
import com.lc.ibps.bpmn.plugin.task.taskcopyto.def.TaskCopyToPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;
import com.lc.ibps.bpmn.plugin.task.tasknotify.helper.NotifyHelper;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 节点抄送插件
 */
@Component
public class TaskCopyToPlugin extends AbstractBpmTaskPlugin {

    /**
     * Lazy injection means the helper bean is resolved on first use, not when this plugin is
     * created.
     */
    @Resource
    @Lazy
    private NotifyHelper notifyHelper;

    @Override
    public Void execute(BpmTaskPluginSession pluginSession, IBpmTaskPluginDefine pluginDef) {
        Map<String, Object> vars=pluginSession.getBpmDelegateTask().getVariables();
        // The cast requires the caller to pass this plugin's own define type; any other type
        // throws ClassCastException.
        TaskCopyToPluginDefine taskCopyToPluginDef=(TaskCopyToPluginDefine)pluginDef;
        List<NotifyItem> list=taskCopyToPluginDef.getNotifyItemList();
        for(NotifyItem notifyItem:list) {
            // Items without message types are skipped; NotifyHelper sends one message per type, so
            // they would produce nothing.
            if(notifyItem.getMsgTypes().size()>0) {
                vars.put(TemplateVar.NODE_NAME.getKey(), pluginSession.getBpmDelegateTask().getName());
                notifyHelper.notify(notifyItem,TemplateType.TASK_COMPLETE.getKey(),vars);
            }
        }
        return null;
    }

}
