/*
 * Turns an ExecutorVar into a list of key strings taken from workflow variables. It reads a raw
 * value in one of three ways: a business-object field loaded through DataObjectHandler for the
 * current instance, or a flow or context variable looked up by name. The value is split either as
 * a JSON array of objects carrying "id" or as comma-separated text. A fixed executor type returns
 * every key. User and org types return the keys only for a matching value type, and any other type
 * returns an empty list.
 */
package com.lc.ibps.bpmn.plugin.usercalc;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.exception.UserCalcException;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.DataObjectHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 人员计算器帮助类
 * 
 */
public class UserCalcHelper {
	
	/**
	 * 根据变量配置及插件会话中的变量获取主键
	 * 
	 * @param executorVar
	 * @param pluginSession
	 * @return 主键列表
	 */
	public List<String> getCalcsPKByExecutor(ExecutorVar executorVar, BpmUserCalcPluginSession pluginSession){
		// Only forwards the session's variable map, so both overloads behave the same.
		return getCalcsPKByExecutor(executorVar, pluginSession.getVariables());
	}
	
	/**
	 * 根据变量配置及变量集合获取主键
	 * @param executorVar
	 * @param vars
	 * @return 主键列表
	 */
	public List<String> getCalcsPKByExecutor(ExecutorVar executorVar, Map<String, Object> vars){
		List<String> ids = new ArrayList<>();
		String PK = "";
		
		if (ExecutorVar.SOURCE_BO_VAR.equals(executorVar.getSource())) {
			// split takes a regex, so the dot is escaped. For example "order.ownerId" gives
			// ["order","ownerId"], while "order" or "a.b.c" has the wrong length and throws.
			String[] boNames = executorVar.getName().split("\\.");
			if (boNames.length != 2) {
				throw new UserCalcException(StringUtil.build("业务对象[", executorVar.getName(), "]数据 格式不合法，必须是点(.)分割的长度为2字符串."));
			}
			DataObjectHandler dataObjectHandler = AppUtil.getBean(DataObjectHandler.class);
			 
			// Without "instanceId_" no object is loaded, so the empty check below throws instead
			// of returning nothing.
			String instanceId = (String)vars.get("instanceId_");
			DataObjectModel databoject = null;
			if (StringUtil.isNotEmpty(instanceId)) {
				databoject = dataObjectHandler.getModelByBoCodeFromContext(instanceId, boNames[0]);
			}
			if (BeanUtils.isEmpty(databoject)) {
				throw new UserCalcException("审批人来源表单变量，其中关联的业务字段（属性）数据为空！");
			}
			// A missing field gives an empty key, so nothing is returned.
			PK = Objects.toString(databoject.get(boNames[1]), "");
		} else if (ExecutorVar.SOURCE_FLOW_VAR.equals(executorVar.getSource())) {// 流程变量操作
			// The variable must be absent or hold a String, because any other type fails this
			// cast.
			PK = (String) vars.get(executorVar.getName());
		} else if (ExecutorVar.SOURCE_CONT_VAR.equals(executorVar.getSource())) {// 上下文变量操作
			PK = (String) vars.get(executorVar.getName());
		} 
		
		// Also reached for an unknown source, because PK keeps its initial empty string. The
		// returned list is immutable.
		if (BeanUtils.isEmpty(PK)) {
			return Collections.emptyList();
		}
		
		//判断PK是否是选择器变量
		 //支持选择器单选和多选
		  
		String[] PKs = null;
		
		// Picker values arrive as JSON arrays. For example [{"id":"u1"},{"id":"u2"}] becomes
		// ["u1","u2"].
		if(JacksonUtil.isJsonArray(PK)) {
			//使用jackson解析
			List<Map> arr = JacksonUtil.getDTOList(PK,Map.class);
			
			List<String> list = new ArrayList<String>();
			
			if(arr.size()>0) {
				for(int i=0;i<arr.size();i++) {
					Map<String, Object> job =  arr.get(i);
					list.add(MapUtil.getString(job, "id"));
				}
			}
			
			PKs = new String[list.size()];
			
			list.toArray(PKs);
		}else {
			// Plain text is split on commas with no trimming. "u1,u2" gives two keys, but "u1, u2"
			// keeps the leading space on the second.
			PKs = PK.split(",");
		}
		
		// Fixed values skip the value-type check and return every key as given.
		if(executorVar.getExecutorType().equals(ExecutorVar.EXECUTOR_TYPE_FIXED)) {
			ids.addAll(Arrays.asList(PKs));
			return ids;
		}
		
		// userId and account both pass the keys through unchanged. The caller decides whether they
		// are ids or aliases, and any other value type adds nothing.
		if (ExecutorVar.EXECUTOR_TYPE_USER.equals(executorVar.getExecutorType())) {
			String valType = executorVar.getValType();
			//用户类型为用户、岗位、角色、组织时，需要分别设置用户类型，其中有userId、account为用户的两种设置方式,还有组织配置
			if (ExecutorVar.VALTYPE_USERID.equals(valType)) {
				ids.addAll(Arrays.asList(PKs));
			} else if (ExecutorVar.VALTYPE_ACCOUNT.equals(valType)) {
				ids.addAll(Arrays.asList(PKs));
			} 
		}else if (ExecutorVar.EXECUTOR_TYPE_ORG.equals(executorVar.getExecutorType())) {
			String valType = executorVar.getValType();
			if (ExecutorVar.VALTYPE_ORGID.equals(valType)) {
				ids.addAll(Arrays.asList(PKs));
			} else if (ExecutorVar.VALTYPE_ORGKEY.equals(valType)) {
				ids.addAll(Arrays.asList(PKs));
			} 
		}
		// The party, pos and role executor types never add keys, so they reach here with an empty
		// list.
		return ids;
	}

	
}
