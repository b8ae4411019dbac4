/* Stand-in for the org directory's party user service (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIRequest;
import static com.lc.ibps.org.directory.OrgDirectory.*;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PartyUserServiceImpl implements IPartyUserService {
	@Autowired
	private OrgDirectory directory;

	@Override
	public APIResult<PartyUserPo> get(String userId) {
		Map<String, Object> user = directory.rec(EMPLOYEE, userId);
		return user == null ? noUser(userId) : APIResult.success(user(user, PartyUserPo::new));
	}

	@Override
	public APIResult<PartyUserPo> getByAccount(String account) {
		Map<String, Object> user = directory.userByAccount(account);
		return user == null ? APIResult.fail(404, "账号[" + account + "]的用户不存在") : APIResult.success(user(user, PartyUserPo::new));
	}

	@Override
	public APIResult<List<DefaultPartyUserPo>> findByUserIdRelation(String userId, String relationKey, String relationParty) {
		if (directory.rec(EMPLOYEE, userId) == null) {
			return noUser(userId);
		}
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> r : directory.relations) {
			if (userId.equals(str(r, "userId")) && Objects.equals(relationKey, str(r, "relationKey"))
					&& (StringUtil.isBlank(relationParty) || relationParty.equals(str(r, "relationParty")))) {
				ids.add(str(r, "relUserId"));
			}
		}
		return APIResult.success(directory.users(ids));
	}

	@Override
	public APIResult<List<DefaultPartyUserPo>> findByPartyGradeRel(APIRequest request) {
		String path = request.getParameterString("path");
		String strategy = request.getParameterString("strategy");
		boolean near = StringUtil.isBlank(strategy) || "near".equals(strategy);
		List<String> orgIds = new ArrayList<>(List.of(StringUtil.isBlank(path) ? new String[0] : path.split("\\.")));
		Collections.reverse(orgIds);
		Set<String> userIds = new LinkedHashSet<>();
		for (String orgId : orgIds) {
			Map<String, Object> org = directory.rec(ORG, orgId);
			int before = userIds.size();
			for (Map<String, Object> g : org == null ? List.<Map<String, Object>>of() : list(org, "gradeUsers")) {
				if (Objects.equals(request.getParameterString("relationType"), str(g, "relationType"))
						&& Objects.equals(request.getParameterString("grade"), str(g, "grade"))) {
					userIds.add(str(g, "userId"));
				}
			}
			if (near && userIds.size() > before) {
				break;
			}
		}
		return APIResult.success(directory.users(userIds));
	}

	/** A blank or empty paramJson matches nobody. */
	@Override
	public APIResult<List<DefaultPartyUserPo>> findByPartyAttrParamJson(APIRequest request) {
		String paramJson = request.getParameterString("paramJson");
		Map<?, ?> params;
		try {
			params = StringUtil.isBlank(paramJson) ? Map.of() : new ObjectMapper().readValue(paramJson, Map.class);
		} catch (Exception e) {
			return APIResult.fail(400, "用户属性参数不是JSON对象: " + paramJson);
		}
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> user : directory.all(EMPLOYEE)) {
			Map<?, ?> attrs = user.get("attrs") instanceof Map ? (Map<?, ?>) user.get("attrs") : Map.of();
			boolean match = !params.isEmpty();
			for (Map.Entry<?, ?> e : params.entrySet()) {
				match &= attrs.containsKey(e.getKey()) && Objects.equals(Objects.toString(e.getValue(), null), str(attrs, e.getKey().toString()));
			}
			if (match) {
				ids.add(str(user, "id"));
			}
		}
		return APIResult.success(directory.users(ids));
	}

	/** None for an unknown org. */
	@Override
	public APIResult<List<DefaultPartyUserPo>> findManagerByOrgId(String orgId) {
		Map<String, Object> org = directory.rec(ORG, orgId);
		return APIResult.success(directory.users(org == null ? List.of() : strings(org, "managerIds")));
	}
}
