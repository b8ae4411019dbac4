/*
 * Finds organization party entities for a user-calculator node. The source code decides the route:
 * the start user's orgs, the previous (or current) user's orgs, keys resolved from a variable,
 * configured aliases, or the orgs of the last approver on a given node. The party and approval
 * services are fetched once from the application context into static fields and shared by every
 * method. Each failed service result is rethrown as NotRequiredI18nException carrying the result's
 * state and cause. findByAliases wraps findByAliases0 so it can return the interface type.
 */
package com.lc.ibps.bpmn.plugin.usercalc;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.api.IPartyOrgService;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.vo.IdKeyVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 人员计算器工具类
 * 
 *
 */
public class UserCalcPluginUtil {
	/**
	 * These are resolved when the class initializes, so the application context must be able to
	 * supply the beans before first use.
	 */
	private static IPartyEntityService partyEntityService = AppUtil.getBean(IPartyEntityService.class);
	
	private static IPartyOrgService partyOrgService = AppUtil.getBean(IPartyOrgService.class);
	
	private static BpmApprovalService bpmApprovalService = AppUtil.getBean(BpmApprovalService.class);
	
	/**
	 * 按不同的来源获取组织（发起人所在组织、上一步执行人所在组织、变量、指定组织别名、指定节点审批人所在组织）
	 * @param executorVar 变量配置
	 * @param orgAlias 组织别名，逗号分隔
	 * @param nodeId 节点ID
	 * @param pluginSession
	 * @param vars 变量
	 * @param source 来源（start/prev/var/spec/node）
	 * @return 组织列表
	 */
	public static List<PartyEntityPo> getOrgs(ExecutorVar executorVar, String orgAlias, String nodeId, BpmUserCalcPluginSession pluginSession, Map<String, Object> vars, String source){
		// An unrecognized source matches no branch and ends with this empty list.
		List<PartyEntityPo> orgs = new ArrayList<PartyEntityPo>();	
		
		if ("start".equals(source)) { //发起人所在组织
			String startId = (String) vars.get("startUser");
			APIResult<List<PartyEntityPo>> orgResult = partyEntityService.findByUserIdPartyType(startId, PartyType.ORG.getValue());
			if(orgResult.isFailed()) {
				throw new NotRequiredI18nException(orgResult.getState(), orgResult.getCause());
			}
			orgs = orgResult.getData();
		} else if ("prev".equals(source)) {//上一步执行所在的人的组织
			String userId = null;
			// "prevUser" takes priority over "curUser". One of the two keys must be present,
			// because the value is read with toString.
			if(vars.containsKey("prevUser")) {
				userId = vars.get("prevUser").toString();
			}else {
				userId = vars.get("curUser").toString();
			}
			APIResult<List<PartyEntityPo>> orgResult = partyEntityService.findByUserIdPartyType(userId, PartyType.ORG.getValue());
			if(orgResult.isFailed()) {
				throw new NotRequiredI18nException(orgResult.getState(), orgResult.getCause());
			}
			orgs = orgResult.getData();
		} else if ("var".equals(source)) { //流程用户计算器（表单变量/流程变量/上下文变量）
			UserCalcHelper uch = new UserCalcHelper();
			// Reads the plugin session's variables, not the vars argument.
			List<String> pks = uch.getCalcsPKByExecutor(executorVar, pluginSession);
			// For a context source, user ids are replaced by their org ids before the lookup.
			pks = checkIsConsVar(executorVar, pks);
			IdKeyVo idKeyVo = new IdKeyVo();
			String executorType = executorVar.getExecutorType();
			// user maps to the EMPLOYEE party type and org maps to ORG. Any other executor type
			// leaves the party type unset.
			if(ExecutorVar.EXECUTOR_TYPE_USER.equals(executorType)) {
				idKeyVo.setPartyType(PartyType.EMPLOYEE.getValue());
			}else if(ExecutorVar.EXECUTOR_TYPE_ORG.equals(executorType)) {
				idKeyVo.setPartyType(PartyType.ORG.getValue());
			}
			
			APIResult<List<PartyEntityPo>> entityResult = null;
			String valType = executorVar.getValType();
			// Id-style value types query by id. orgKey and account query by alias through the keys
			// field.
			if (ExecutorVar.VALTYPE_USERID.equals(valType) || ExecutorVar.VALTYPE_ORGID.equals(valType)) {
				idKeyVo.setIds(pks);
				entityResult = partyEntityService.findByIdsPartyType(idKeyVo);
			}else if (ExecutorVar.VALTYPE_ORGKEY.equals(valType) || ExecutorVar.VALTYPE_ACCOUNT.equals(valType)) {
				idKeyVo.setKeys(pks);
				entityResult = partyEntityService.findByAliasPartyType(idKeyVo);
			}
			// A successful call with no data adds nothing and falls through to the empty-list
			// handling below.
			if(BeanUtils.isNotEmpty(entityResult) && entityResult.isSuccess()) {
				if(BeanUtils.isNotEmpty(entityResult.getData())) {
					orgs.addAll(entityResult.getData());
				}
			}else {
				throw new NotRequiredI18nException(entityResult.getState(), entityResult.getCause());
			}
		} else if ("spec".equals(source)) { //指定组织别名
			// With no alias configured this returns directly, bypassing the final empty check.
			if(orgAlias == null) {
				return Collections.emptyList();
			}
			orgs = findByAliases0(PartyType.ORG.getValue(), orgAlias);
		} else if ("node".equals(source)) {// 按固定节点最后一位审批人所在组织
			// The instance id comes from the session variables, like in the var branch.
			String processInstanceId = (String) pluginSession.getVariables().get("instanceId_");
			List<IBpmTaskApproval> taskOpinionList = bpmApprovalService.findByInstNodeId(processInstanceId, nodeId, false);
			IBpmTaskApproval taskOpinion = null;
			// Takes the last entry of the approval list. With three approvals it uses index 2, and
			// with none no org is added.
			if(taskOpinionList.size() >0) {
				taskOpinion = taskOpinionList.get(taskOpinionList.size() -1 );
			}
			if (taskOpinion != null) {
				APIResult<List<PartyEntityPo>> entityResult = partyEntityService.findByUserIdPartyType(taskOpinion.getAuditor(), PartyType.ORG.getValue());
				if(!entityResult.isSuccess()) {
					throw new NotRequiredI18nException(entityResult.getState(), entityResult.getCause());
				}
				if(BeanUtils.isNotEmpty(entityResult.getData())) {
					orgs.addAll(entityResult.getData());
				}
			}
		}
		// Swaps an empty service result for a new ArrayList, so the list returned from this point
		// can be added to.
		if (BeanUtils.isEmpty(orgs)) {
			orgs = new ArrayList<PartyEntityPo>();
		}
		return orgs;
	}
	
	
	/**
	 * Only acts for context variables. It treats pks as user ids and returns the ids of those
	 * users' orgs. For example ["u1"], where u1 belongs to o1, gives ["o1"]. If no org is found,
	 * or the source is not a context variable, the keys come back unchanged.
	 */
	public static List<String> checkIsConsVar(ExecutorVar executorVar, List<String> pks){
		//取上下文变量从用户id=》组织id
		if(ExecutorVar.SOURCE_CONT_VAR.equals(executorVar.getSource())) {
			List<String> temp = new ArrayList<String>();
			IdKeyVo idKeyVo = new IdKeyVo();
			idKeyVo.setIds(pks);
			APIResult<List<PartyOrgPo>> orgResult = partyOrgService.findByUserIdsVo(idKeyVo);
			List<PartyOrgPo> orgList = null;
			if(!orgResult.isSuccess()) {
				throw new NotRequiredI18nException(orgResult.getState(), orgResult.getCause());
			}
			orgList = orgResult.getData();
			if(BeanUtils.isNotEmpty(orgList)) {
				for(PartyOrgPo partyOrgPo : orgList) {
					temp.add(partyOrgPo.getId());
				}
			}
			if(BeanUtils.isNotEmpty(temp)) {
				return temp;
			}
		}
		
		return pks;
	}
	
	/**
	 * Splits aliases on commas with no trimming, so "hq,branch" queries keys [hq, branch] for the
	 * given party type. A successful call with no data returns an empty list, and a failed call
	 * throws.
	 */
	public static List<PartyEntityPo> findByAliases0(String partyType, String aliases) {
		List<PartyEntityPo> list = new ArrayList<PartyEntityPo>();
		String[] aliasArr = aliases.split(",");
		IdKeyVo idKeyVo = new IdKeyVo();
		idKeyVo.setPartyType(partyType);
		idKeyVo.setKeys(Arrays.asList(aliasArr));
		APIResult<List<PartyEntityPo>> entityResult = partyEntityService.findByAliasPartyType(idKeyVo);
		if(entityResult.isSuccess()) {
			if(BeanUtils.isNotEmpty(entityResult.getData())) {
				list.addAll(entityResult.getData());
			}
		}else {
			throw new NotRequiredI18nException(entityResult.getState(), entityResult.getCause());
		}
		return list;
	}
	
	/**
	 * Copies into a List<PartyEntity>, because a List<PartyEntityPo> cannot be returned as that
	 * type directly even though each element is a PartyEntity.
	 */
	public static List<PartyEntity> findByAliases(String partyType, String aliases) {
		List<PartyEntity> list = new ArrayList<PartyEntity>();
		List<PartyEntityPo> res = findByAliases0(partyType, aliases);
		list.addAll(res);
		return list;
	}
}
