/* Stand-in for the org directory's party group service (outside code, not in this repository). */
package com.lc.ibps.org.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.vo.IdKeyVo;

import java.util.List;

public interface IPartyGroupService {
	APIResult<List<PartyGroupPo>> findGroupByUserId(String userId);

	APIResult<List<PartyGroupPo>> findByIds(IdKeyVo idKeyVo);

	/** The group whose alias is that key. */
	APIResult<PartyGroupPo> getByKey(String key);
}
