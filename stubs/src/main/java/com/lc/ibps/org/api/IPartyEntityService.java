/* Stand-in for the org directory's party entity service (outside code, not in this repository). */
package com.lc.ibps.org.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.vo.IdKeyVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import java.util.List;

public interface IPartyEntityService {
	/** The user's parties of that type ("employee": the user itself); fails for an unknown user. */
	APIResult<List<PartyEntityPo>> findByUserIdPartyType(String userId, String partyType);

	/** Parties of the vo's party type with those ids; unknown ids are skipped. */
	APIResult<List<PartyEntityPo>> findByIdsPartyType(IdKeyVo idKeyVo);

	/** Parties of the vo's party type with those aliases (accounts for employees); unknown ones are skipped. */
	APIResult<List<PartyEntityPo>> findByAliasPartyType(IdKeyVo idKeyVo);

	/** The orgs below the org with that alias: all descendants, or only its direct children. */
	APIResult<List<PartyEntityPo>> findChildren(String alias, String partyType, boolean all);

	/** Turns each request's party ids into executor user ids. */
	APIResult<PartyEntityTransResultVo> trans(PartyEntityTransVo transVo);
}
