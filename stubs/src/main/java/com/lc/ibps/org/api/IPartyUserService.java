/* Stand-in for the org directory's party user service (outside code, not in this repository). */
package com.lc.ibps.org.api;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.List;

public interface IPartyUserService {
	APIResult<PartyUserPo> get(String userId);

	APIResult<PartyUserPo> getByAccount(String account);

	/** Users related to the user by that relation key (and relation party, when not blank). */
	APIResult<List<DefaultPartyUserPo>> findByUserIdRelation(String userId, String relationKey, String relationParty);

	/** Parameters path, relationType, grade, strategy ("near" or blank: nearest org; else all orgs on the path). */
	APIResult<List<DefaultPartyUserPo>> findByPartyGradeRel(APIRequest request);

	/** Parameter paramJson: a JSON object of attribute key -> value that a user must all match. */
	APIResult<List<DefaultPartyUserPo>> findByPartyAttrParamJson(APIRequest request);

	/** The managers of the org. */
	APIResult<List<DefaultPartyUserPo>> findManagerByOrgId(String orgId);
}
