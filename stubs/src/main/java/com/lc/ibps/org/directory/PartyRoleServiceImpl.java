/* Stand-in for the org directory's party role service (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import static com.lc.ibps.org.directory.OrgDirectory.*;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyRoleService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartyRoleServiceImpl implements IPartyRoleService {
	@Autowired
	private OrgDirectory directory;

	@Override
	public APIResult<List<DefaultPartyRolePo>> findByUserId(String userId) {
		return directory.partiesOfUser(userId, ROLE);
	}
}
