/* Stand-in for the org directory server's data (outside code, not in this repository). */
package com.lc.ibps.org.directory;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;

/**
 * The in-memory org directory the party services of this package look things up in. {@link #load}
 * and {@link #loadJson} replace the whole content; a missing key means none of that kind:
 *
 * <pre>
 * {
 *  "users":[{"id":"u1","account":"alice","name":"Alice","status":"actived","orgIds":["o1"],"positionIds":["p1"],"mainPositionId":"p1","roleIds":["r1"],"groupIds":["g1"],"attrs":{"city":"SZ"}}],
 *  "orgs":[{"id":"o1","alias":"hq","name":"HQ","parentId":null,"levelId":"lo1","type":"company","managerIds":["u1"],"gradeUsers":[{"relationType":"leader","grade":"1","userId":"u1"}]}],
 *  "positions":[{"id":"p1","alias":"mgr","name":"Manager","levelId":"lp1"}],
 *  "roles":[{"id":"r1","alias":"admin","name":"Admin"}],
 *  "groups":[{"id":"g1","alias":"team","name":"Team"}],
 *  "levels":[{"id":"lo1","partyType":"org","level":"1","name":"一级"}],
 *  "relations":[{"userId":"u2","relationKey":"leader","relationParty":"","relUserId":"u1"}]
 * }
 * </pre>
 *
 * A user's status defaults to "actived"; "deleted" users are still found by id and account but
 * never become executors. The members of an org, position, role or group are the users listing
 * its id. An org's identity type is its "type" when given, else "org"; its path is the org ids
 * from the root down to it, each followed by "." (e.g. "o1.o2."). Positions, roles and groups have
 * their party type as identity type; a user as a party ("employee") has its account as alias. A
 * relation reads: relUserId is userId's relationKey (e.g. leader). Load order is kept everywhere.
 */
@Component
public class OrgDirectory {
	static final String EMPLOYEE = "employee", ORG = "org", POSITION = "position", ROLE = "role", GROUP = "group";
	static final List<String> PARTY_TYPES = List.of(ORG, POSITION, ROLE, GROUP);

	/** party type ("employee" for the users) -> id -> record as loaded. */
	private Map<String, Map<String, Map<String, Object>>> records = new LinkedHashMap<>();
	List<Map<String, Object>> levels = new ArrayList<>();
	List<Map<String, Object>> relations = new ArrayList<>();

	public void clear() {
		load(null);
	}

	@SuppressWarnings("unchecked")
	public void loadJson(String json) {
		try {
			load(new ObjectMapper().readValue(json, Map.class));
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("Bad org directory JSON: " + e.getMessage(), e);
		}
	}

	public synchronized void load(Map<String, Object> data) {
		Map<String, Object> d = data == null ? Map.of() : data;
		Map<String, Map<String, Map<String, Object>>> byType = new LinkedHashMap<>();
		for (String type : List.of(EMPLOYEE, ORG, POSITION, ROLE, GROUP)) {
			Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
			for (Map<String, Object> m : list(d, EMPLOYEE.equals(type) ? "users" : type + "s")) {
				byId.put(str(m, "id"), m);
			}
			byType.put(type, byId);
		}
		records = byType;
		levels = list(d, "levels");
		relations = list(d, "relations");
	}

	// ---- look-ups for the services of this package ----

	static <T> APIResult<T> noUser(String userId) {
		return APIResult.fail(404, "用户[" + userId + "]不存在");
	}

	Map<String, Object> rec(String type, String id) {
		return records.getOrDefault(type, Map.of()).get(id == null ? "" : id);
	}

	Collection<Map<String, Object>> all(String type) {
		return records.getOrDefault(type, Map.of()).values();
	}

	Map<String, Object> userByAccount(String account) {
		for (Map<String, Object> u : all(EMPLOYEE)) {
			if (account != null && account.equals(str(u, "account"))) {
				return u;
			}
		}
		return null;
	}

	static boolean deleted(Map<String, Object> user) {
		return UserStatus.DELETED.getValue().equals(str(user, "status"));
	}

	static <T extends PartyUserPo> T user(Map<String, Object> rec, Supplier<T> maker) {
		T po = maker.get();
		po.setId(str(rec, "id"));
		po.setAccount(str(rec, "account"));
		po.setName(str(rec, "name"));
		po.setStatus(StringUtil.isBlank(str(rec, "status")) ? UserStatus.ACTIVED.getValue() : str(rec, "status"));
		return po;
	}

	/** The users with those ids, once each; unknown ids are skipped. */
	List<DefaultPartyUserPo> users(Collection<String> userIds) {
		List<DefaultPartyUserPo> out = new ArrayList<>();
		for (String id : userIds) {
			DefaultPartyUserPo po = rec(EMPLOYEE, id) == null ? null : user(rec(EMPLOYEE, id), DefaultPartyUserPo::new);
			if (po != null && !out.contains(po)) {
				out.add(po);
			}
		}
		return out;
	}

	/** The record as an entity of that party type. */
	@SuppressWarnings("unchecked")
	<T extends PartyEntityPo> T entity(String type, Map<String, Object> rec) {
		PartyEntityPo po = ORG.equals(type) ? new PartyOrgPo() : POSITION.equals(type) ? new PartyPositionPo()
				: ROLE.equals(type) ? new DefaultPartyRolePo() : GROUP.equals(type) ? new PartyGroupPo() : new PartyEntityPo();
		po.setId(str(rec, "id"));
		po.setName(str(rec, "name"));
		po.setAlias(str(rec, EMPLOYEE.equals(type) ? "account" : "alias"));
		po.setPartyType(type);
		po.setIdentityType(ORG.equals(type) && !StringUtil.isBlank(str(rec, "type")) ? str(rec, "type") : type);
		po.setLevelID(str(rec, "levelId"));
		if (ORG.equals(type)) {
			po.setParentId(StringUtil.isBlank(str(rec, "parentId")) ? null : str(rec, "parentId"));
			LinkedList<String> chain = new LinkedList<>();
			for (Map<String, Object> o = rec; o != null && !chain.contains(str(o, "id")); o = rec(ORG, str(o, "parentId"))) {
				chain.addFirst(str(o, "id"));
			}
			po.setPath(String.join(".", chain) + ".");
		}
		return (T) po;
	}

	/** Entities of that type whose id (or alias; account for employees) is one of keys, in keys' order, once each. */
	<T extends PartyEntityPo> List<T> find(String type, Collection<String> keys, boolean byAlias) {
		List<T> out = new ArrayList<>();
		for (String key : keys == null ? List.<String>of() : keys) {
			for (Map<String, Object> rec : all(type)) {
				T po = entity(type, rec);
				if (key != null && key.equals(byAlias ? po.getAlias() : po.getId()) && !out.contains(po)) {
					out.add(po);
				}
			}
		}
		return out;
	}

	/** The user's entities of that type (its "orgIds", "positionIds", ...). */
	<T extends PartyEntityPo> List<T> partiesOf(Map<String, Object> user, String type) {
		return find(type, strings(user, type + "Ids"), false);
	}

	/** The user's entities of that type, or a failure for an unknown user. */
	<T extends PartyEntityPo> APIResult<List<T>> partiesOfUser(String userId, String type) {
		Map<String, Object> user = rec(EMPLOYEE, userId);
		return user == null ? noUser(userId) : APIResult.success(partiesOf(user, type));
	}

	/** Entities of that type whose level id is one of the comma separated ones. */
	<T extends PartyEntityPo> List<T> byLevelIds(String type, String levelIds) {
		List<T> out = new ArrayList<>();
		for (Map<String, Object> rec : all(type)) {
			if (split(levelIds).contains(str(rec, "levelId"))) {
				out.add(entity(type, rec));
			}
		}
		return out;
	}

	/** The users listing that party of that type among theirs. */
	List<Map<String, Object>> members(String type, String partyId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> u : all(EMPLOYEE)) {
			if (strings(u, type + "Ids").contains(partyId)) {
				out.add(u);
			}
		}
		return out;
	}

	static List<String> split(String csv) {
		return StringUtil.isBlank(csv) ? List.of() : Arrays.asList(csv.split(","));
	}

	static String str(Map<?, ?> m, String key) {
		Object v = m.get(key);
		return v == null ? null : v.toString();
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<?, ?> m, String key) {
		return m.get(key) instanceof List ? new ArrayList<>((List<Map<String, Object>>) m.get(key)) : new ArrayList<>();
	}

	static List<String> strings(Map<?, ?> m, String key) {
		List<String> out = new ArrayList<>();
		if (m.get(key) instanceof Collection) {
			for (Object o : (Collection<?>) m.get(key)) {
				out.add(String.valueOf(o));
			}
		}
		return out;
	}
}
