/*
 * Turns a set of organizations into the users who manage them. queryByPluginDef hands the
 * definition's source settings and the session variables to UserCalcPluginUtil.getOrgs. It then
 * asks IPartyUserService for the managers of each organization in turn and passes the collected
 * user IDs to the identity converter.
 */
package com.lc.ibps.bpmn.plugin.usercalc.orgmanager.runtime;

import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcPluginUtil;
import com.lc.ibps.bpmn.plugin.usercalc.orgmanager.def.OrgManagerPluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 组织负责人运行时插件：按来源取得组织，返回各组织的负责人
 */
@Component
public class OrgManagerPlugin extends AbstractUserCalcPlugin {

	/**
	 * Injected lazily, so the service is resolved on first use rather than when this bean is
	 * built.
	 */
	@Resource
	@Lazy
	private IPartyUserService partyUserService;

	@Override
	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		OrgManagerPluginDefine def = (OrgManagerPluginDefine) pluginDef;
		List<PartyEntityPo> orgs = UserCalcPluginUtil.getOrgs(def.getExecutorVar(), def.getOrgKey(), def.getNodeId(), pluginSession, pluginSession.getVariables(), def.getSource());
		List<String> userIds = new ArrayList<String>();
		for (PartyEntityPo org : orgs) {
			APIResult<List<DefaultPartyUserPo>> managerResult = partyUserService.findManagerByOrgId(org.getId());
			// A failed lookup for any organization throws with the service's state and cause, so
			// no partial list is returned.
			if (managerResult.isFailed()) {
				throw new NotRequiredI18nException(managerResult.getState(), managerResult.getCause());
			}
			// IDs are appended in organization order with no de-duplication, so a user managing
			// two organizations is added twice.
			for (DefaultPartyUserPo manager : managerResult.getData()) {
				userIds.add(manager.getUserId());
			}
		}
		return getBpmIdentityConverter().convertByUserIdList(userIds);
	}

	@Override
	public boolean supportRuntimePreView() {
		return true;
	}
}
