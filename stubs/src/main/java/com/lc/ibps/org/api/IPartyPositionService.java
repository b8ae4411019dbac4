/* Stand-in for the org directory's party position service (outside code, not in this repository). */
package com.lc.ibps.org.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

import java.util.List;

public interface IPartyPositionService {
	APIResult<List<PartyPositionPo>> findByUserId(String userId);

	/** The user's main post; data is null when the user has none. */
	APIResult<PartyPositionPo> getMainPostByUserId(String userId);

	APIResult<PartyPositionPo> get(String id);

	/** The positions whose level id is among the comma separated ones. */
	APIResult<List<PartyPositionPo>> findByLevelIds(String levelIds);
}
