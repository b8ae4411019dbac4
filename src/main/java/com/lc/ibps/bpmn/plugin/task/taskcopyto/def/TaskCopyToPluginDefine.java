/*
 * Definition of the node copy-to plug-in, which reuses the task-notify NotifyItem type for its
 * copy items.
 */
package com.lc.ibps.bpmn.plugin.task.taskcopyto.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractBpmTaskPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点抄送插件定义
 */
public class TaskCopyToPluginDefine extends AbstractBpmTaskPluginDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 抄送项
	 */
	private List<NotifyItem> notifyItemList = new ArrayList<NotifyItem>();

	/**
	 * The list starts empty, so a definition with no items gives an empty list rather than null
	 * until it is replaced.
	 */
	public List<NotifyItem> getNotifyItemList() {
		return notifyItemList;
	}

	public void setNotifyItemList(List<NotifyItem> notifyItemList) {
		this.notifyItemList = notifyItemList;
	}
}
