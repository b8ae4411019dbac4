/* Stand-in for the org directory's party employee service (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import static com.lc.ibps.org.directory.OrgDirectory.*;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEmployeeService;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartyEmployeeServiceImpl implements IPartyEmployeeService {
	@Autowired
	private OrgDirectory directory;

	/** In the accounts' order, once each; unknown accounts are skipped. */
	@Override
	public APIResult<List<PartyEmployeePo>> findByAccountsAndNotStatus(String accounts, String status) {
		List<PartyEmployeePo> employees = new ArrayList<>();
		for (String account : split(accounts)) {
			Map<String, Object> user = directory.userByAccount(account);
			PartyEmployeePo employee = user == null ? null : user(user, PartyEmployeePo::new);
			if (employee != null && !employee.getStatus().equals(status) && !employees.contains(employee)) {
				employees.add(employee);
			}
		}
		return APIResult.success(employees);
	}
}
