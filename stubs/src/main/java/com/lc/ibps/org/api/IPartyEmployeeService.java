/* Stand-in for the org directory's party employee service (outside code, not in this repository). */
package com.lc.ibps.org.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

import java.util.List;

public interface IPartyEmployeeService {
	/** Users with those comma separated accounts whose status is not the given one. */
	APIResult<List<PartyEmployeePo>> findByAccountsAndNotStatus(String accounts, String status);
}
