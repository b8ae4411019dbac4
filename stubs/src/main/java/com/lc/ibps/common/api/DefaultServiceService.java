/* Stand-in for the service registry's service API (outside code, not in this repository).
 * An in-memory registry of services with their before/after groups of service keys. */
package com.lc.ibps.common.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class DefaultServiceService implements IServiceService {
	private final Map<String, ServicePo> services = new LinkedHashMap<>();
	private final Map<String, List<List<String>>> befores = new LinkedHashMap<>();
	private final Map<String, List<List<String>>> afters = new LinkedHashMap<>();

	/**
	 * Adds services given as maps: {"key","name","script","before":[["k1","k2"],["k3"]],"after":[["k4"]]}
	 * ("id" and "type" optional; the id defaults to the key).
	 */
	public synchronized void load(List<Map<String, Object>> list) {
		for (Map<String, Object> m : list) {
			ServicePo po = new ServicePo();
			po.setKey(str(m.get("key")));
			po.setId(m.get("id") == null ? po.getKey() : str(m.get("id")));
			po.setName(str(m.get("name")));
			po.setScript(str(m.get("script")));
			po.setType(str(m.get("type")));
			services.put(po.getKey(), po);
			befores.put(po.getKey(), groups(m.get("before")));
			afters.put(po.getKey(), groups(m.get("after")));
		}
	}

	public synchronized void clear() {
		services.clear();
		befores.clear();
		afters.clear();
	}

	@Override
	public synchronized APIResult<ServicePo> findRelationServiceByKey(String key) {
		ServicePo po = services.get(key);
		if (po == null) {
			return APIResult.fail(404, "service not found: " + key);
		}
		List<List<ServicePo>> before = new ArrayList<>();
		List<List<ServicePo>> after = new ArrayList<>();
		String missing = resolve(befores.get(key), before);
		if (missing == null) {
			missing = resolve(afters.get(key), after);
		}
		if (missing != null) {
			return APIResult.fail(404, "service not found: " + missing + " (related to " + key + ")");
		}
		APIResult<ServicePo> result = APIResult.success(po);
		result.addVariable("allBeforeServices", before);
		result.addVariable("allAfterServices", after);
		return result;
	}

	/** Fills out with the services of the key groups; returns the first unknown key, or null. */
	private String resolve(List<List<String>> keyGroups, List<List<ServicePo>> out) {
		for (List<String> keys : keyGroups) {
			List<ServicePo> group = new ArrayList<>();
			for (String k : keys) {
				ServicePo s = services.get(k);
				if (s == null) {
					return k;
				}
				group.add(s);
			}
			out.add(group);
		}
		return null;
	}

	private static List<List<String>> groups(Object value) {
		List<List<String>> groups = new ArrayList<>();
		if (value instanceof List) {
			for (Object g : (List<?>) value) {
				List<String> keys = new ArrayList<>();
				if (g instanceof List) {
					for (Object k : (List<?>) g) {
						keys.add(str(k));
					}
				}
				groups.add(keys);
			}
		}
		return groups;
	}

	private static String str(Object o) {
		return o == null ? null : String.valueOf(o);
	}
}
