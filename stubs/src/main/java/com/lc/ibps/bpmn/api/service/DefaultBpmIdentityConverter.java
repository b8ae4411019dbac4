/* Stand-in for the process engine's identity converter (outside code, not in this repository).
 * A user id becomes an employee identity named from the org directory. */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class DefaultBpmIdentityConverter implements BpmIdentityConverter {
	@Autowired
	@Lazy
	private IPartyUserService partyUserService;

	@Override
	public BpmIdentity convertByUserId(String userId) {
		String name = null;
		APIResult<PartyUserPo> result = partyUserService.get(userId);
		if (result != null && result.isSuccess() && result.getData() != null) {
			name = result.getData().getName();
		}
		return new BpmIdentity(userId, name, BpmIdentity.TYPE_EMPLOYEE, BpmIdentity.TYPE_EMPLOYEE);
	}

	@Override
	public List<BpmIdentity> convertByUserIdList(List<String> userIds) {
		List<BpmIdentity> list = new ArrayList<>();
		if (userIds != null) {
			for (String userId : userIds) {
				list.add(convertByUserId(userId));
			}
		}
		return list;
	}

	@Override
	public List<BpmIdentity> convertByMapList(List<Map<String, String>> maps) {
		List<BpmIdentity> list = new ArrayList<>();
		if (maps != null) {
			for (Map<String, String> m : maps) {
				list.add(new BpmIdentity(m.get("id"), m.get("name"), m.get("type"), m.get("partyType")));
			}
		}
		return list;
	}
}
