/* Stand-in for the process engine's identity converter (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

public interface BpmIdentityConverter {
	BpmIdentity convertByUserId(String userId);

	List<BpmIdentity> convertByUserIdList(List<String> userIds);

	List<BpmIdentity> convertByMapList(List<Map<String, String>> maps);
}
