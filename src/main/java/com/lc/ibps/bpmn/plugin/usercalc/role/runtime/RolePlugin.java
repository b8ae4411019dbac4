/*
 * Works out task candidates from roles. The definition's source picks the roles: the start user's
 * roles, the previous user's roles, the roles of the auditor of a node's last approval record, or
 * roles looked up by alias. Each role is turned into a "party" map and handed to the inherited
 * identity converter. An unknown source, or a user with no roles, gives an empty list. A failed
 * role-service result is thrown as a NotRequiredI18nException that carries the result's state and
 * cause.
 */
package com.lc.ibps.bpmn.plugin.usercalc.role.runtime;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcPluginUtil;
import com.lc.ibps.bpmn.plugin.usercalc.role.def.RolePluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyRoleService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;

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
 * <pre>
 * 描述：角色分配插件运行时
 * </pre>
 */
@Component
public class RolePlugin extends AbstractUserCalcPlugin{
	/**
	 * Role lookup by user id, shared by the start, prev and node sources.
	 */
	@Autowired
	@Lazy
	private IPartyRoleService partyRoleService;

	/**
	 * Only the node source uses this, to read the approval records of a node.
	 */
	@Resource
	@Lazy
	private BpmApprovalService bpmApprovalService;

	@Override
	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession,IBpmPluginDefine pluginDef) {
		// The cast requires a RolePluginDefine; any other definition type throws
		// ClassCastException.
		RolePluginDefine def = (RolePluginDefine)pluginDef;
		return getIdentity(def,pluginSession);
	}
	/**
	 * 获取身份。
	 * @param def
	 * @return
	 */
	private List<BpmIdentity> getIdentity(RolePluginDefine def ,BpmUserCalcPluginSession pluginSession) {
		Map<String,Object> vars=pluginSession.getVariables();
		String source=def.getSource();
		List<PartyEntity> list=getRoles(def, pluginSession, vars, source);
		// Both the unknown-source path and an empty role lookup end here with an immutable empty
		// list.
		if(BeanUtils.isNotEmpty(list)){
			return getIdentity(list);
		}
		return Collections.emptyList();
	}

	/**
	 * 动态获取角色信息。
	 * @param def
	 * @param pluginSession
	 * @param vars
	 * @param source
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<PartyEntity> getRoles(RolePluginDefine def,BpmUserCalcPluginSession pluginSession, Map<String, Object> vars, String source) {
		List<PartyEntity> list = new ArrayList<>();
		if ("start".equals(source)) {
			// The start user id is read from the "startUser" process variable.
			String startId=(String)vars.get("startUser");
			APIResult<List<DefaultPartyRolePo>> rolesResult = partyRoleService.findByUserId(startId);
			if(!rolesResult.isSuccess()) {
				// A failed lookup is thrown rather than treated as "no roles", so the task is not
				// left silently without candidates.
				throw new NotRequiredI18nException(rolesResult.getState(),rolesResult.getCause());
			}
			list = cast2Entity(rolesResult.getData());
		} else if ("prev".equals(source)) {
			String userId = null;
			// The key test is on prevUser, but prevNodeUser wins when it is non-empty. For
			// example, {prevUser:"u1", prevNodeUser:"u2"} picks u2 and {prevUser:"u1",
			// prevNodeUser:""} picks u1. With no prevUser key at all, curUser is used.
			if (vars.containsKey("prevUser")) {
				Object obj = vars.get("prevNodeUser");
				if (BeanUtils.isNotEmpty(obj))
					userId = obj.toString();
				else
					userId = vars.get("prevUser").toString();
			} else {
				userId = vars.get("curUser").toString();
			}

			APIResult<List<DefaultPartyRolePo>> rolesResult = partyRoleService.findByUserId(userId);
			if(!rolesResult.isSuccess()) {
				throw new NotRequiredI18nException(rolesResult.getState(),rolesResult.getCause());
			}
			
			list = cast2Entity(rolesResult.getData());
		} else if ("spec".equals(source)) {
			// The role key goes to the alias lookup as one string; a null key returns before any
			// lookup.
			String roleAlias = def.getRoleKey();
			if (roleAlias == null)
				return Collections.emptyList();
			list = UserCalcPluginUtil.findByAliases(PartyType.ROLE.getValue(), roleAlias);
		} else if ("node".equals(source)) {
			// The node source reads the instance id from "instanceId_" and the node id from the
			// definition.
			String processInstanceId = (String) pluginSession.getVariables().get("instanceId_");
			List<IBpmTaskApproval> taskOpinionList = bpmApprovalService.findByInstNodeId(processInstanceId, def.getNodeId(), false);
			IBpmTaskApproval taskOpinion = null;
			// The last record returned counts as the latest approval; with no records the list
			// stays empty.
			if (taskOpinionList.size() > 0)
				taskOpinion = taskOpinionList.get(taskOpinionList.size() - 1);
			if (taskOpinion != null) {
				APIResult<List<DefaultPartyRolePo>> rolesResult = partyRoleService.findByUserId(taskOpinion.getAuditor());
				if(!rolesResult.isSuccess()) {
					throw new NotRequiredI18nException(rolesResult.getState(),rolesResult.getCause());
				}
				list = cast2Entity(rolesResult.getData());
			}
		}
		return list;
	}

	@Override
	public boolean supportRuntimePreView() {
		return true;
	}

	/**
	 * Each role becomes a map with id, name, type "party" and partyType taken from
	 * getIdentityType(). The converter then builds one BpmIdentity list from all of the maps.
	 */
	private List<BpmIdentity> getIdentity(List<PartyEntity> rslist) {
		List<Map<String,String>> gs= new ArrayList<>();
		for(PartyEntity itm:rslist){
			Map<String,String> rs=new HashMap<String,String>();
			rs.put("id", itm.getId());
			rs.put("name", itm.getName());
			rs.put("type","party");
			rs.put("partyType",itm.getIdentityType());
			gs.add(rs);
		}
		return getBpmIdentityConverter().convertByMapList(gs);
	}

	/**
	 * Null or empty input gives an immutable empty list.
	 */
	private List<PartyEntity> cast2Entity(List<DefaultPartyRolePo> roles){
		if(BeanUtils.isEmpty(roles)) {
			return Collections.emptyList();
		}
		// Copies into a new mutable list so that each DefaultPartyRolePo is held as a PartyEntity.
		List<PartyEntity> list=new ArrayList<>();
		for(DefaultPartyRolePo role:roles){
			list.add(role);
		}
		return list;
	}
}
