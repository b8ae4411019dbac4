/* Stand-in for the org directory's party org service (outside code, not in this repository). */
package com.lc.ibps.org.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.vo.IdKeyVo;

import java.util.List;

public interface IPartyOrgService {
	APIResult<List<PartyOrgPo>> findByUserId(String userId);

	/** The orgs of the vo's user ids. */
	APIResult<List<PartyOrgPo>> findByUserIdsVo(IdKeyVo idKeyVo);

	/** The orgs whose level id is among the comma separated ones. */
	APIResult<List<PartyOrgPo>> findByLevelIds(String levelIds);
}
