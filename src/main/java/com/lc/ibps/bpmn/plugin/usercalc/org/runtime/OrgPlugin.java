/*
 * Resolves the organizations a task is assigned to and turns them into BpmIdentity entries.
 * queryByPluginDef casts the definition and hands it, with the session, to getIdentity. That
 * method asks UserCalcPluginUtil.getOrgs for the base organizations, adds each base organization's
 * children through partyEntityService when containsSub is set, and maps the combined list for the
 * identity converter. partyEntityService is injected lazily and is called only on the containsSub
 * path.
 */
package com.lc.ibps.bpmn.plugin.usercalc.org.runtime;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcPluginUtil;
import com.lc.ibps.bpmn.plugin.usercalc.org.def.OrgPluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 组织的运行时插件
 * 
 */
@Component
@SuppressWarnings("unchecked")
public class OrgPlugin extends AbstractUserCalcPlugin {

	@Autowired
	@Lazy
	protected IPartyEntityService partyEntityService;

	/**
	 * Throws ClassCastException if the definition is not an OrgPluginDefine.
	 */
	@Override
	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		OrgPluginDefine def = (OrgPluginDefine) pluginDef;
		return getIdentity(def, pluginSession);
	}

	/**
	 * 根据插件定义获取组织身份列表.
	 * 
	 * @param def
	 * @param pluginSession
	 * @return
	 */
	private List<BpmIdentity> getIdentity(OrgPluginDefine def, BpmUserCalcPluginSession pluginSession) {
		Map<String, Object> vars = pluginSession.getVariables();
		String source = def.getSource();
		boolean containSub = def.isContainsSub();
		// Every source-specific field is passed together with the source and the session
		// variables, whichever source is configured.
		List<PartyEntityPo> list = UserCalcPluginUtil.getOrgs(def.getExecutorVar(), def.getOrgKey(), def.getNodeId(), pluginSession, vars, source);

		List<PartyEntity> rslist = new ArrayList<PartyEntity>(); //存放计算得到的组织列表
		// A null or empty result from getOrgs skips conversion and returns an immutable empty
		// list.
		if (BeanUtils.isNotEmpty(list)) {
			rslist.addAll(list);
			//如果需要包含其子组织
			if (containSub) {
				// Only the base list is walked, so children found here are not queried again for
				// their own children.
				for (PartyEntity entity : list) { //遍历当前所有的组织
					List<PartyEntityPo> children = null;
					APIResult<List<PartyEntityPo>> entitysResult = partyEntityService.findChildren(entity.getAlias(), PartyType.ORG.getValue(), true);
					if (entitysResult.isSuccess()) {
						children = entitysResult.getData();
						if (BeanUtils.isNotEmpty(children)) {
							// Removing entries equal to a child before appending keeps each child
							// once, moved to the end. For example, base [A,B] where A has children
							// [B,C] becomes [A,B,C].
							rslist.removeAll(children);
							rslist.addAll(children); //去重后追加子组织
						}
					} else {
						// A single failed lookup aborts the whole calculation with the service's
						// state and cause.
						throw new NotRequiredI18nException(entitysResult.getState(), entitysResult.getCause());
					}
				}
			}
			return getIdentity(rslist);
		}
		return Collections.emptyList();
	}

	/**
	 * 将组织列表转换为身份列表
	 * @param rslist
	 * @return
	 */
	private List<BpmIdentity> getIdentity(List<PartyEntity> rslist) {
		// Each organization becomes a map with id, name, the fixed type "party" and its identity
		// type, and the converter turns the list into identities.
		List<Map<String, String>> gs = new ArrayList<Map<String, String>>();
		for (PartyEntity itm : rslist) {
			Map<String, String> rs = new HashMap<String, String>();
			rs.put("id", itm.getId());
			rs.put("name", itm.getName());
			rs.put("type", "party");
			rs.put("partyType", itm.getIdentityType());
			gs.add(rs);
		}
		return getBpmIdentityConverter().convertByMapList(gs);
	}

	/**
	 * 支持运行时预览
	 */
	@Override
	public boolean supportRuntimePreView() {
		return true;
	}
}
