/*
 * Evaluates user assignment rules and expands organisation-type identities into persons. query
 * tries the rules in order, and calc combines the calculations inside one rule by running each
 * calculation's own plug-in, which already extracts and de-duplicates per calculation. extract
 * calls the party entity service once for all non-person identities. queryUsersWithExtract chains
 * query, extract and a de-duplication of ids.
 */
package com.lc.ibps.bpmn.plugin.core.util;

import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmIdentityConverter;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.session.DefaultBpmUserCalcPluginSession;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员分配规则查询：按顺序计算规则，第一条得到人员的规则即为结果。
 * 规则内每个计算的结果按其 logicCal 与此前结果组合：or 并集，and 交集，exclude 排除。
 */
public class UserAssignRuleQueryHelper {

	public static List<BpmIdentity> query(List<UserAssignRule> rules, BpmUserCalcPluginSession pluginSession) {
		// With no rules, or when no rule gives anyone, the result is a fresh empty list.
		if (BeanUtils.isNotEmpty(rules)) {
			for (UserAssignRule rule : rules) {
				List<BpmIdentity> result = calc(rule, pluginSession);
				if (BeanUtils.isNotEmpty(result)) {
					return result;
				}
			}
		}
		return new ArrayList<BpmIdentity>();
	}

	private static List<BpmIdentity> calc(UserAssignRule rule, BpmUserCalcPluginSession pluginSession) {
		// The result starts empty, so an AND or EXCLUDE calculation placed first leaves it empty.
		List<BpmIdentity> result = new ArrayList<BpmIdentity>();
		for (IPluginContext context : rule.getCalcPluginContextList()) {
			IBpmPluginDefine def = context.getBpmPluginDefine();
			AbstractUserCalcPlugin plugin = (AbstractUserCalcPlugin) AppUtil.getBean(context.getPluginClass());
			List<BpmIdentity> identities = plugin.execute(pluginSession, def);
			// Example: org gives [a, b] with OR and role gives [b, c] with AND, leaving [b]; a
			// later EXCLUDE of [b] then leaves []. Matching uses BpmIdentity equals.
			switch (((AbstractUserCalcPluginDefine) def).getLogicCal()) {
			case AND:
				result.retainAll(identities);
				break;
			case EXCLUDE:
				result.removeAll(identities);
				break;
			// OR and any other logic type append the identities not yet present, keeping the
			// earlier order.
			default:
				for (BpmIdentity identity : identities) {
					if (!result.contains(identity)) {
						result.add(identity);
					}
				}
			}
		}
		return result;
	}

	/**
	 * 按变量计算规则，组织等身份抽取为人员，返回用户ID
	 */
	public static List<String> queryUsersWithExtract(String type, List<UserAssignRule> rules, Map<String, Object> vars) {
		DefaultBpmUserCalcPluginSession pluginSession = new DefaultBpmUserCalcPluginSession();
		pluginSession.setVariables(vars);
		List<String> userIds = new ArrayList<String>();
		// Extraction is applied here whatever each definition's extract setting is, and each id is
		// kept once in first-seen order.
		for (BpmIdentity identity : extract(query(rules, pluginSession))) {
			if (!userIds.contains(identity.getId())) {
				userIds.add(identity.getId());
			}
		}
		return userIds;
	}

	/**
	 * 将组织、岗位、角色、用户组身份替换为其人员，人员身份保持原位
	 */
	public static List<BpmIdentity> extract(List<BpmIdentity> identities) {
		PartyEntityTransVo trans = new PartyEntityTransVo();
		// Each non-person identity becomes one request, keyed by its list index as text, that maps
		// its id to its party type.
		for (int i = 0; i < identities.size(); i++) {
			BpmIdentity identity = identities.get(i);
			if (!isEmployee(identity)) {
				PartyEntityTransVo.TransVo transVo = new PartyEntityTransVo.TransVo(String.valueOf(i));
				Map<String, String> transMap = new LinkedHashMap<String, String>();
				transMap.put(identity.getId(), identity.getPartyType());
				transVo.setTransMap(transMap);
				trans.getTrans().add(transVo);
			}
		}
		// When all identities are persons, the service is not called and a copy of the input is
		// returned.
		if (trans.getTrans().isEmpty()) {
			return new ArrayList<BpmIdentity>(identities);
		}
		APIResult<PartyEntityTransResultVo> result = AppUtil.getBean(IPartyEntityService.class).trans(trans);
		// A failed call throws with the service's state and cause.
		if (result.isFailed()) {
			throw new NotRequiredI18nException(result.getState(), result.getCause());
		}
		BpmIdentityConverter converter = AppUtil.getBean(BpmIdentityConverter.class);
		List<BpmIdentity> users = new ArrayList<BpmIdentity>();
		// Rebuilds the list in input order: persons stay and others are replaced by their
		// executors. For example, [user u1, org o1, user u2] with o1 giving u3 and u4 yields [u1,
		// u3, u4, u2]; an index with no result is dropped.
		for (int i = 0; i < identities.size(); i++) {
			BpmIdentity identity = identities.get(i);
			if (isEmployee(identity)) {
				users.add(identity);
				continue;
			}
			PartyEntityTransResultVo.TransResultVo vo = result.getData().getTransResultVo(String.valueOf(i));
			if (vo != null) {
				users.addAll(converter.convertByUserIdList(vo.getExecutorIds()));
			}
		}
		return users;
	}

	private static boolean isEmployee(BpmIdentity identity) {
		return BpmIdentity.TYPE_EMPLOYEE.equals(identity.getType());
	}
}
