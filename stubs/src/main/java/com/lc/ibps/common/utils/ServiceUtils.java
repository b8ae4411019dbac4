/* Stand-in for the service registry's service runner (outside code, not in this repository).
 * Runs the services' Groovy scripts: before groups, the main service, then after groups. */
package com.lc.ibps.common.utils;

import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceUtils {
	private static final Logger logger = LoggerFactory.getLogger(ServiceUtils.class);

	private ServiceUtils() {
	}

	/**
	 * Each script gets the params bound (after services also "result", the main result). A failing
	 * before/after service is rethrown unless ignoreException, when it is only logged; a failing
	 * main service is always rethrown. The type (formal/test) makes no difference here.
	 *
	 * @return the main result as text, or null when it is null
	 */
	public static String executeForString(String type, List<List<ServicePo>> allBeforeServices, ServicePo service,
			List<List<ServicePo>> allAfterServices, Map<String, Object> params, boolean executeEvent,
			boolean ignoreException) {
		GroovyScriptEngine engine = AppUtil.getBean(GroovyScriptEngine.class);
		if (executeEvent) {
			runGroups(engine, allBeforeServices, params, false, null, ignoreException);
		}
		Object result = run(engine, service, params, false, null);
		if (executeEvent) {
			runGroups(engine, allAfterServices, params, true, result, ignoreException);
		}
		return result == null ? null : String.valueOf(result);
	}

	private static void runGroups(GroovyScriptEngine engine, List<List<ServicePo>> groups, Map<String, Object> params,
			boolean after, Object result, boolean ignoreException) {
		if (groups == null) {
			return;
		}
		for (List<ServicePo> group : groups) {
			for (ServicePo s : group) {
				try {
					run(engine, s, params, after, result);
				} catch (Exception e) {
					if (!ignoreException) {
						throw e;
					}
					logger.warn("Service {} failed", s.getKey(), e);
				}
			}
		}
	}

	private static Object run(GroovyScriptEngine engine, ServicePo s, Map<String, Object> params, boolean after,
			Object result) {
		Map<String, Object> vars = params == null ? new HashMap<>() : new HashMap<>(params);
		if (after) {
			vars.put("result", result);
		}
		return engine.execute(s.getScript(), vars);
	}
}
