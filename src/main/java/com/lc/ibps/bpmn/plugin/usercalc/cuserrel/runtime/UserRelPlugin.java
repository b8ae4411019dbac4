/*
 * Computes the users for a workflow step in two stages. First it resolves source user ids from the
 * plugin definition's source setting: the start user, the previous or current approver from
 * session variables, accounts listed in the definition, or a process variable. Then it asks the
 * party user service, for each source id, for the users linked by the configured relation key and
 * party. Each linked user becomes a BpmIdentity, kept in source order without removing duplicates.
 * A failed service result stops the calculation with its state and cause.
 */
package com.lc.ibps.bpmn.plugin.usercalc.cuserrel.runtime;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcHelper;
import com.lc.ibps.bpmn.plugin.usercalc.cuserrel.def.UserRelPluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 用户计算插件：用户关系插件
 */
@Component
public class UserRelPlugin extends AbstractUserCalcPlugin {
	/**
	 * Injected lazily. When it is null, every source user yields no related users, so the result
	 * is empty.
	 */
	@Resource
	@Lazy
	private IPartyUserService partyUserService;

	@Override
	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		UserRelPluginDefine def = (UserRelPluginDefine) pluginDef;
		Map<String, Object> vars = pluginSession.getVariables();
		// 获取源用户
		List<String> users = getSourceUser(vars, pluginSession, def);

		String relationKey = def.getRelationKey();
		String relationParty = def.getRelationParty();
		List<BpmIdentity> rtnList = new ArrayList<BpmIdentity>();
		List<User> userList = null;
		// 获取关联用户
		for (String userId : users) {
			if (this.partyUserService != null) {
				APIResult<List<DefaultPartyUserPo>> usersResult = this.partyUserService.findByUserIdRelation(userId,
						relationKey, relationParty);
				// One failed lookup aborts the whole calculation rather than skipping that source
				// user.
				if (!usersResult.isSuccess()) {
					throw new NotRequiredI18nException(usersResult.getState(), usersResult.getCause());
				}
				// Each loop pass replaces userList, so only the current source user's relations
				// are converted below.
				userList = cast2User(usersResult.getData());
			} else {
				userList = new ArrayList<User>();
			}
			for (User user : userList) {
				BpmIdentity identity = getBpmIdentityConverter().convertByUserId(user.getUserId());
				rtnList.add(identity);
			}

		}
		return rtnList;
	}

	/**
	 * 获取源用户
	 */
	private List<String> getSourceUser(Map<String, Object> vars, BpmUserCalcPluginSession pluginSession,
			UserRelPluginDefine def) {
		// A source matching none of the branches returns an empty list, so no identities are
		// produced.
		String source = def.getSource();
		List<String> users = new ArrayList<String>();
		// 发起人
		if ("start".equals(source)) {
			String startId = (String) vars.get("startUser");
			users.add(startId);
		}
		// 前一个审批人
		else if ("prev".equals(source)) {
			String userId = null;
			// 存在prevUser变量时，优先取prevNodeUser
			if (vars.containsKey("prevUser")) {
				Object obj = vars.get("prevNodeUser");
				if (BeanUtils.isNotEmpty(obj)) {
					userId = obj.toString();
				} else {
					userId = vars.get("prevUser").toString();
				}

			}
			// 获取当前审批人
			else {
				// curUser must be present here, since toString is called on it directly.
				userId = vars.get("curUser").toString();
			}
			users.add(userId);
		}
		// 指定用户账号，多个账号以逗号分隔
		else if ("spec".equals(source)) {
			String userKeys = def.getAccount();
			// "a,b" gives two lookups; each part is used exactly as split, without trimming.
			String[] aryAccount = userKeys.split(",");
			User user = null;
			for(String account:aryAccount) {
				if (this.partyUserService != null) {
					APIResult<PartyUserPo> userResult = this.partyUserService.getByAccount(account);
					if (!userResult.isSuccess()) {
						throw new NotRequiredI18nException(userResult.getState(), userResult.getCause());
					}
					user = userResult.getData();
					users.add(user.getUserId());
				}
			}
		}
		// 流程变量
		else if ("var".equals(source)) {
			ExecutorVar executorVar = def.getExecutorVar();
			// 只需要计算user,其他的，不需要计算
			if (!ExecutorVar.EXECUTOR_TYPE_USER.equals(executorVar.getExecutorType())) {
				// Non-user executor types add no source users, so the plugin returns no identities
				// for them.
				return users;
			}
			UserCalcHelper uch = new UserCalcHelper();
			List<String> userIds = uch.getCalcsPKByExecutor(executorVar, pluginSession);
			users.addAll(userIds);
		}
		return users;
	}

	/**
	 * Each DefaultPartyUserPo is added as a User, which only widens the element type of the list.
	 */
	private List<User> cast2User(List<DefaultPartyUserPo> list) {
		List<User> result = new ArrayList<User>();
		for (DefaultPartyUserPo user : list) {
			result.add(user);
		}
		return result;
	}

	@Override
	public boolean supportRuntimePreView() {
		return true;
	}
}
