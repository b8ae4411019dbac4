/* Stand-in for the org directory's party role service (outside code, not in this repository). */
package com.lc.ibps.org.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;

import java.util.List;

public interface IPartyRoleService {
	APIResult<List<DefaultPartyRolePo>> findByUserId(String userId);
}
