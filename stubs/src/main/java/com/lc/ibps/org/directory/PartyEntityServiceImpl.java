/* Stand-in for the org directory's party entity service (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import static com.lc.ibps.org.directory.OrgDirectory.*;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.vo.IdKeyVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartyEntityServiceImpl implements IPartyEntityService {
	@Autowired
	private OrgDirectory directory;

	@Override
	public APIResult<List<PartyEntityPo>> findByUserIdPartyType(String userId, String partyType) {
		Map<String, Object> user = directory.rec(EMPLOYEE, userId);
		if (user != null && EMPLOYEE.equals(partyType)) {
			return APIResult.success(new ArrayList<>(List.of(directory.entity(partyType, user))));
		}
		return directory.partiesOfUser(userId, partyType);
	}

	@Override
	public APIResult<List<PartyEntityPo>> findByIdsPartyType(IdKeyVo idKeyVo) {
		return APIResult.success(directory.find(idKeyVo.getPartyType(), idKeyVo.getIds(), false));
	}

	@Override
	public APIResult<List<PartyEntityPo>> findByAliasPartyType(IdKeyVo idKeyVo) {
		return APIResult.success(directory.find(idKeyVo.getPartyType(), idKeyVo.getKeys(), true));
	}

	@Override
	public APIResult<List<PartyEntityPo>> findChildren(String alias, String partyType, boolean all) {
		List<PartyEntityPo> children = new ArrayList<>();
		List<PartyEntityPo> parents = ORG.equals(partyType) ? directory.find(partyType, Collections.singletonList(alias), true) : List.of();
		for (PartyEntityPo parent : parents) {
			for (Map<String, Object> rec : directory.all(ORG)) {
				PartyEntityPo org = directory.entity(ORG, rec);
				boolean below = all ? !org.equals(parent) && org.getPath().startsWith(parent.getPath())
						: parent.getId().equals(org.getParentId());
				if (below && !children.contains(org)) {
					children.add(org);
				}
			}
		}
		return APIResult.success(children);
	}

	@Override
	public APIResult<PartyEntityTransResultVo> trans(PartyEntityTransVo transVo) {
		PartyEntityTransResultVo result = new PartyEntityTransResultVo();
		for (PartyEntityTransVo.TransVo vo : transVo.getTrans()) {
			Set<String> executorIds = new LinkedHashSet<>();
			for (Map.Entry<String, String> e : vo.getTransMap() == null ? Set.<Map.Entry<String, String>>of() : vo.getTransMap().entrySet()) {
				List<Map<String, Object>> users = new ArrayList<>();
				if (EMPLOYEE.equals(e.getValue())) {
					if (directory.rec(EMPLOYEE, e.getKey()) != null) {
						users.add(directory.rec(EMPLOYEE, e.getKey()));
					}
				} else {
					for (String type : PARTY_TYPES) {
						if (directory.rec(type, e.getKey()) != null) {
							users.addAll(directory.members(type, e.getKey()));
							break;
						}
					}
				}
				for (Map<String, Object> user : users) {
					if (!deleted(user)) {
						executorIds.add(str(user, "id"));
					}
				}
			}
			result.getTransResults().add(new PartyEntityTransResultVo.TransResultVo(vo.getUid(), new ArrayList<>(executorIds)));
		}
		return APIResult.success(result);
	}
}
