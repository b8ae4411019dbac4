/* Stand-in for the service registry's service API (outside code, not in this repository). */
package com.lc.ibps.common.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

public interface IServiceService {
	/**
	 * The service with that key as data, with the variables "allBeforeServices" and
	 * "allAfterServices" (each a List&lt;List&lt;ServicePo&gt;&gt;, the groups in order); a failed
	 * result (404) when the key is unknown.
	 */
	APIResult<ServicePo> findRelationServiceByKey(String key);
}
