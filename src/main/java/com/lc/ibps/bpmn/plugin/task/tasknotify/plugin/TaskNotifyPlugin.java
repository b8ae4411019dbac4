/*
 * Sends task notifications for the event that triggered the plugin. It first adds the base URL to
 * the task variables and marks the current task as skipped. It then looks up the notify
 * configuration stored for the session's event type. Each configured item goes to NotifyHelper,
 * with a template key chosen by whether the event is task creation or task completion.
 */
package com.lc.ibps.bpmn.plugin.task.tasknotify.plugin;

import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.constant.TemplateVar;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.plugin.def.IBpmTaskPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmTaskPluginSession;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmTaskPlugin;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.TaskNotifyPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyVo;
import com.lc.ibps.bpmn.plugin.task.tasknotify.helper.NotifyHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 任务通知插件
 *
 */
@Component
public class TaskNotifyPlugin extends AbstractBpmTaskPlugin {
	@Resource
	@Lazy
	private NotifyHelper notifyHelper;
	@Resource
	@Lazy
	private BpmTaskService taskService;
	@Resource
	@Lazy
	private CurrentContext currentContext;
	@Override
	public Void execute(BpmTaskPluginSession pluginSession, IBpmTaskPluginDefine pluginDef) {
		// The base URL is stored in the task variables so templates can use it.
		String baseUrl= AppUtil.getProperty("baseUrl");
		Map<String, Object> vars=pluginSession.getBpmDelegateTask().getVariables();
		vars.put(TemplateVar.BASE_URL.getKey(), baseUrl);
		// The process instance id is read from the "instanceId_" variable and used to find the
		// instance's tasks.
		String procInstId=(String)vars.get("instanceId_");
		 // 设置当前任务跳过
		if(isSkip(procInstId,pluginSession.getBpmDelegateTask().getId())){
			// isSkip returns false on every path, so execution always continues here; its effect
			// is the skip marking it performs.
			return null;
		}
		TaskNotifyPluginDefine taskNotifyPluginDef=(TaskNotifyPluginDefine)pluginDef;
		// Configurations are keyed by event type; an event with none configured sends nothing.
		NotifyVo notifyVo=taskNotifyPluginDef.getNotifyVos().get(pluginSession.getEventType());
		if(notifyVo==null){
			return null;
		}
		List<NotifyItem> list=notifyVo.getNotifyItemList();
		vars.put(TemplateVar.NODE_NAME.getKey(), pluginSession.getBpmDelegateTask().getName());
		for(NotifyItem notifyItem:list) {
			// Only task-created and task-completed events send; any other configured event type
			// loops without sending.
			if(notifyVo.getEventType().equals(EventType.TASK_POST_CREATE_EVENT)){
				//任务创建事件
				notifyHelper.notify(notifyItem,TemplateType.TASK_CREATE.getKey(),vars);
			}else if(notifyVo.getEventType().equals(EventType.TASK_COMPLETE_EVENT)){
				//任务完成事件
				notifyHelper.notify(notifyItem,TemplateType.TASK_COMPLETE.getKey(),vars);
			}
		}
		return null;
	}


	/**
	 * 设置当前任务跳过，始终返回false
	 */
	private boolean isSkip(String procInstId,String currentTaskId){
		boolean isSkip=false;
		Set<IBpmTask> bpmTaskSet= BpmnContextUtil.getByInstId(procInstId);
		// A null or empty task set for the instance leaves every task unmarked.
		if(bpmTaskSet!=null&&bpmTaskSet.size()>0){
			IBpmTask currentTask=null;
			for(IBpmTask bpmTask:bpmTaskSet){
				// Tasks are matched by id against the delegate task's id.
				if(bpmTask.getTaskId().equals(currentTaskId)){
					currentTask=bpmTask;
					break;
				}
			}
				// The task is marked skipped on behalf of the current user from the context.
				taskService.setTaskSkip(currentTask,currentContext.getCurrentUserId());
		}
		return isSkip;
	}
}
