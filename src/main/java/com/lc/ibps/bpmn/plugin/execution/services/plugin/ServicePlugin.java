/*
 * Executes a service auto-task node by looking up the service registered under the first setting's
 * key and running it together with its before and after services. execute checks the define,
 * fetches the service bundle through IServiceService and converts the before and after lists to
 * ServicePo objects. It then gathers parameters with transferParams and hands everything to
 * ServiceUtils. The ignoreException flag decides whether a failure during that run is rethrown or
 * only logged.
 */
package com.lc.ibps.bpmn.plugin.execution.services.plugin;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmExecutionPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmExecutionPlugin;
import com.lc.ibps.bpmn.plugin.execution.services.def.ServicePluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.api.IServiceService;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.utils.ServiceUtils;
import com.lc.ibps.common.vo.ServiceExecuteVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 服务插件
 *
 */
@Component
public class ServicePlugin extends AbstractBpmExecutionPlugin {

	private static final Logger logger = LoggerFactory.getLogger(ServicePlugin.class);

	@Autowired
	@Lazy
	private IServiceService serviceService;

	@Override
	public Void execute(BpmExecutionPluginSession pluginSession, IBpmExecutionPluginDefine pluginDef) {

		ServicePluginDefine def = (ServicePluginDefine) pluginDef;

		if (BeanUtils.isEmpty(def.getSettings())) {
			return null;
		}

		// 是否忽略异常抛出
		boolean ignoreException = "Y".equalsIgnoreCase(def.getIgnoreException());

		// Only the first setting is consulted. This check and the lookup below run outside the try
		// block, so a missing key raises a 406 error even when exceptions are ignored.
		if (BeanUtils.isEmpty(def.getSettings())
				|| BeanUtils.isEmpty(def.getSettings().get(0))
				|| StringUtil.isBlank(def.getSettings().get(0).getServiceKey())) {

			throw new BaseException(StateEnum.REQUEST_406.getCode(), String.format(StateEnum.REQUEST_406.getText(), "serviceKey"), new Object[] { "serviceKey" });
		}
		// 服务key
		String serviceKey = def.getSettings().get(0).getServiceKey();

		// 使用服务key作为参数，获取相关服务信息
		APIResult<ServicePo> serviceResult = serviceService.findRelationServiceByKey(serviceKey);

		try {
			// A failed lookup is turned into an exception inside the try block, so it is rethrown
			// or only logged according to ignoreException.
			if (serviceResult.isFailed()) {
				throw new NotRequiredI18nException(serviceResult.getState(), serviceResult.getCause());
			}

			if (BeanUtils.isNotEmpty(serviceResult.getData())) {

				// 扩展服务
				boolean executeEvent = true;
				// 获取前置服务
				List<List<ServicePo>> allBeforeServices = (List<List<ServicePo>>) serviceResult.getVariable("allBeforeServices");
				// Entries that arrive as Map are converted to ServicePo through a JSON round trip
				// and replaced in place in their list, so Map entries are never passed to
				// ServiceUtils.
				for (List<ServicePo> beforeServices : allBeforeServices) {
					for (int i = 0; i < beforeServices.size(); i++) {
						Object service = beforeServices.get(i);
						if (service instanceof Map) {
							beforeServices.set(i, JacksonUtil.getDTO(JacksonUtil.toJsonString(service), ServicePo.class));
						}
					}
				}

				// 获取主服务
				ServicePo servicePo = serviceResult.getData();

				// 获取后置服务
				List<List<ServicePo>> allAfterServices = (List<List<ServicePo>>) serviceResult.getVariable("allAfterServices");
				for (List<ServicePo> afterServices : allAfterServices) {
					for (int i = 0; i < afterServices.size(); i++) {
						Object service = afterServices.get(i);
						if (service instanceof Map) {
							afterServices.set(i, JacksonUtil.getDTO(JacksonUtil.toJsonString(service), ServicePo.class));
						}
					}
				}

				// 设置参数
				Map<String, Object> params = transferParams(pluginSession);

				if (logger.isDebugEnabled()) {
					logger.debug("Executing service plugin ====> ignoreException:{}, serviceKey:{}, serviceName:{}, callbackType:{}, script:{}", ignoreException, def.getSettings().get(0).getServiceKey(), def.getSettings().get(0).getServiceName(), def.getSettings().get(0).getCallbackType(), def.getSettings().get(0).getScript());
					logger.debug("Executing service plugin ====> executeEvent:{}, allBeforeServices:{}, callbackType:{}, script:{}", executeEvent, allBeforeServices, servicePo, allAfterServices, params);
				}

				// 依次执行前置服务、主服务和后置服务
				String serviceResultStr = ServiceUtils.executeForString(ServiceExecuteVo.TYPE_FORMAL, allBeforeServices, servicePo, allAfterServices, params, executeEvent, ignoreException);

				if (logger.isDebugEnabled()) {
					logger.debug("Service plugin execute result ===> {}", serviceResultStr);
				}
			}

		} catch (Exception e) {
			// When exceptions are not ignored, the cause is wrapped in BaseException and
			// propagates to the caller. Otherwise the failure is logged and execute returns
			// normally.
			if (!ignoreException) {
				throw new BaseException(e);
			}
			logger.warn("Service plugin execute failed", e);
		}

		return null;
	}

	/**
	 * 转换设置的参数
	 *
	 * @param pluginSession
	 * @return
	 */
	private Map<String, Object> transferParams(BpmExecutionPluginSession pluginSession) {
		Map<String, Object> params = new HashMap<>();
		BpmDelegateExecution execution = pluginSession.getBpmDelegateExecution();
		params.putAll(execution.getVariables());

		String instId = (String) execution.getVariable("instanceId_");
		ActionCmd cmd = BpmnContextUtil.getActionCmd(instId);

		if (cmd instanceof TaskFinishCmd) {
			TaskFinishCmd taskCmd = (TaskFinishCmd) cmd;
			params.put("taskCmd", taskCmd);
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> boMap = (Map<String, Object>) cmd.getBoInstMap();
		if (BeanUtils.isNotEmpty(boMap)) {
			params.putAll(boMap);
			params.put("boMap", boMap);

		}

		return params;
	}
}
