/*
 * Finds the organizations behind a BPM task from one of four sources: the starter, the previous
 * executor, a given alias or a process variable. It then returns either those organizations as
 * party identities or, when relation lookup is on, the users graded against each matching
 * organization's path. Org and user queries go through the party-entity and party-user services,
 * and any failed API result is rethrown as NotRequiredI18nException carrying the result's state
 * and cause. Every result is turned into BpmIdentity objects through the inherited identity
 * converter.
 */
package com.lc.ibps.bpmn.plugin.usercalc.orggrade.runtime;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcHelper;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcPluginUtil;
import com.lc.ibps.bpmn.plugin.usercalc.orggrade.def.OrgGradePluginDefine;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.vo.IdKeyVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 动态按组织分级获取用户插件
 */
@Component
public class OrgGradePlugin extends AbstractUserCalcPlugin {
	@Autowired
    @Lazy
	private IPartyEntityService partyEntityService;
	@Resource
	@Lazy
	private IPartyUserService partyUserService;
	/**
	 * An unrecognized source leaves orgs empty, so no organization contributes to the result in
	 * either branch at the end.
	 */
	@Override
	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		List<BpmIdentity> list = new ArrayList<BpmIdentity>();
		//解析插件定义
		OrgGradePluginDefine def = (OrgGradePluginDefine) pluginDef;
		//获取流程所有变量
		Map<String, Object> vars = pluginSession.getVariables();
		//要找的人的来源
		String source = def.getSource();
		//组织类型
		String orgType = def.getOrgType();
		// The org type drives the filter in the relation branch, so without it no lookup is
		// attempted and an empty list is returned.
		if (StringUtil.isEmpty(orgType)) {
			return list;
		}
		
		List<PartyEntityPo> orgs = new ArrayList<PartyEntityPo>();
		//根据不同来源方式查询相应的组织
		if ("start".equals(source)) {//发起人
			// startUser is used as a user ID to find the organizations (party type ORG) that user
			// belongs to.
			String startId = (String)vars.get("startUser");
			APIResult<List<PartyEntityPo>> orgResult = partyEntityService.findByUserIdPartyType(startId, PartyType.ORG.getValue());
			if (orgResult.isFailed()) {
				throw new NotRequiredI18nException(orgResult.getState(), orgResult.getCause());
			}
			orgs = orgResult.getData();
			
		} else if ("prev".equals(source)) {//上一步执行人的组织
			
			String userId = null;
			// Precedence: a non-empty prevNodeUser, then prevUser, and curUser only when prevUser
			// is not a key at all; e.g. {prevUser:u1, prevNodeUser:u2} picks u2, and {prevUser:u1}
			// picks u1.
			if(vars.containsKey("prevUser")){
				Object obj = vars.get("prevNodeUser");
				if(BeanUtils.isNotEmpty(obj)){
					userId = obj.toString();
				}else{
					userId = vars.get("prevUser").toString();
				}
			} else {
				userId= vars.get("curUser").toString();
			}
			APIResult<List<PartyEntityPo>> orgResult = partyEntityService.findByUserIdPartyType(userId, PartyType.ORG.getValue());
			if (orgResult.isFailed()) {
				throw new NotRequiredI18nException(orgResult.getState(), orgResult.getCause());
			}
			orgs = orgResult.getData();
		} else if ("spec".equals(source)) {
			String orgAlias = def.getOrgAlias();
			// Only a null alias stops here; an empty alias is still passed to the alias lookup.
			if (orgAlias == null) {
				return Collections.emptyList();
			}
			orgs = UserCalcPluginUtil.findByAliases0(PartyType.ORG.getValue(), orgAlias);
		} else if ("var".equals(source)) {
			ExecutorVar executorVar = def.getExecutorVar();
			
			UserCalcHelper uch = new UserCalcHelper();
			// Variable values become primary keys, then pass through checkIsConsVar before being
			// used as IDs or keys below.
			List<String> pks = uch.getCalcsPKByExecutor(executorVar, pluginSession);
			pks = UserCalcPluginUtil.checkIsConsVar(executorVar, pks);
			
			IdKeyVo idKeyVo = new IdKeyVo();
			//判断执行人类型
			String executorType = executorVar.getExecutorType();
			// The party type sent with the lookup follows the executor type: user variables search
			// employee parties, org variables search orgs, and any other type leaves it unset.
			if (ExecutorVar.EXECUTOR_TYPE_USER.equals(executorType)) {
				idKeyVo.setPartyType(PartyType.EMPLOYEE.getValue());
			} else if (ExecutorVar.EXECUTOR_TYPE_ORG.equals(executorType)) {
				idKeyVo.setPartyType(PartyType.ORG.getValue());
			}
			
			//判断变量值的类型来查询人员/组织
			APIResult<List<PartyEntityPo>> entityResult = null;
			String valType = executorVar.getValType();
			// A valType other than these four leaves entityResult null, which finds no org.
			if (ExecutorVar.VALTYPE_USERID.equals(valType) || ExecutorVar.VALTYPE_ORGID.equals(valType)) {//变量存储的是人员ID或组织ID
				idKeyVo.setIds(pks);
				entityResult = partyEntityService.findByIdsPartyType(idKeyVo);
			} else if (ExecutorVar.VALTYPE_ORGKEY.equals(valType) || ExecutorVar.VALTYPE_ACCOUNT.equals(valType)) {//变量存储的是组织别名或账号
				idKeyVo.setKeys(pks);
				//返回值是参与者实体
				entityResult = partyEntityService.findByAliasPartyType(idKeyVo);
			}
			// The data branch is taken when the result is null or successful; a null result adds
			// nothing. The exception is reached only for a non-null failed result.
			if (!BeanUtils.isNotEmpty(entityResult)||entityResult.isSuccess()) {
				if (BeanUtils.isNotEmpty(entityResult) && BeanUtils.isNotEmpty(entityResult.getData())) {
					orgs.addAll(entityResult.getData());
				}
			 }else{
				  throw new NotRequiredI18nException(entityResult.getState(), entityResult.getCause());
			}
		}
		// With relation lookup on, the result is users found through each organization rather than
		// the organizations themselves.
		if (def.isSupportRelation()) {
			List<DefaultPartyUserPo> users= new ArrayList<DefaultPartyUserPo>();
			// 根据组织查询分级关系用户
			for(PartyEntityPo org:orgs) {
				//只处理指定组织类型
				if (org.getIdentityType().equals( def.getOrgType()) ) {
					// The request carries the org's path plus the relation type, grade and find
					// strategy from the definition.
					APIRequest  apiRequest  = new APIRequest();
					apiRequest.addParameters("path", org.getPath());
					apiRequest.addParameters("relationType",def.getRelationType());
					apiRequest.addParameters("grade", def.getGrade());
					apiRequest.addParameters("strategy",def.getFindStrategy());
					APIResult<List<DefaultPartyUserPo>> userResult = partyUserService.findByPartyGradeRel(apiRequest);
					if (userResult.isFailed()) {
						throw new NotRequiredI18nException(userResult.getState(), userResult.getCause());
					}
					// Users of every matching org are kept, in org order.
					users.addAll(userResult.getData());
				} 
			}
			// Only user IDs are passed on, and a user reached through two orgs appears twice in
			// this list.
			List<String> usersList = new ArrayList<String>();
			for(User u:users) {
				usersList.add(u.getUserId());
			}
			list = getBpmIdentityConverter().convertByUserIdList(usersList);
		}else {
			// Without relation lookup each found org becomes a party map of id, name and its own
			// identity type, and no org-type filter is applied here.
			List<Map<String, String>> gs = new ArrayList<Map<String, String>>();
			for (PartyEntityPo org : orgs) {
				Map<String, String> rs = new HashMap<String, String>();
				rs.put("id", org.getId());
				rs.put("name", org.getName());
				rs.put("type", "party");
				rs.put("partyType", org.getIdentityType());
				gs.add(rs);
			}
			list.addAll(getBpmIdentityConverter().convertByMapList(gs));
		}
		return list;
	
	}

	/**
	 * Lets the runtime preview this plugin's result.
	 */
	@Override
	public boolean supportRuntimePreView() {
		return true;
	}
}
