/* Stand-in for the org directory's party org service (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import static com.lc.ibps.org.directory.OrgDirectory.*;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyOrgService;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.vo.IdKeyVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartyOrgServiceImpl implements IPartyOrgService {
	@Autowired
	private OrgDirectory directory;

	@Override
	public APIResult<List<PartyOrgPo>> findByUserId(String userId) {
		return directory.partiesOfUser(userId, ORG);
	}

	@Override
	public APIResult<List<PartyOrgPo>> findByUserIdsVo(IdKeyVo idKeyVo) {
		List<PartyOrgPo> orgs = new ArrayList<>();
		for (String userId : idKeyVo.getIds() == null ? List.<String>of() : idKeyVo.getIds()) {
			Map<String, Object> user = directory.rec(EMPLOYEE, userId);
			for (PartyOrgPo org : user == null ? List.<PartyOrgPo>of() : directory.<PartyOrgPo>partiesOf(user, ORG)) {
				if (!orgs.contains(org)) {
					orgs.add(org);
				}
			}
		}
		return APIResult.success(orgs);
	}

	@Override
	public APIResult<List<PartyOrgPo>> findByLevelIds(String levelIds) {
		return APIResult.success(directory.byLevelIds(ORG, levelIds));
	}
}
