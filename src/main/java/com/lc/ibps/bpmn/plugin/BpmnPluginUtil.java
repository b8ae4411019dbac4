/*
 * Builds a static list of node-user plugin contexts on first use. It finds classes under
 * com.lc.ibps.bpmn that carry PluginNodeTask, takes each one's bean from the application context,
 * and sorts the list with PluginComparator.
 */
package com.lc.ibps.bpmn.plugin;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ReflectionUtil;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.PluginComparator;
import com.lc.ibps.bpmn.api.plugin.context.PluginNodeTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 流程插件扫包工具类
 *
 */
public class BpmnPluginUtil {
	/**
	 * 用户基本信息插件集合
	 */
	private static List<IPluginContext> nodeUserPluginList = new ArrayList<>();

	/**
	 * 流程节点用户环境插件列表
	 * 
	 * @return
	 */
	public static synchronized List<IPluginContext> nodeUserPluginList() {

		// The scan runs only while the list is empty, so a scan that finds no annotated classes is
		// repeated on the next call. The method is synchronized so two first callers cannot add
		// the same beans twice.
		if (BeanUtils.isEmpty(nodeUserPluginList)) {
			// 流程引擎核心扫描的范围
			Set<Class<?>> pluginNodeTasks = ReflectionUtil.getByAnnotationClass(PluginNodeTask.class, new String[] { "com.lc.ibps.bpmn" });
			for (Class<?> pluginNodeTask : pluginNodeTasks) {
				IPluginContext plugin = (IPluginContext) AppUtil.getBean(pluginNodeTask);
				nodeUserPluginList.add(plugin);
			}
			Collections.sort(nodeUserPluginList, new PluginComparator());
		}
		return nodeUserPluginList;
	}

}
