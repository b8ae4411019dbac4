/*
 * Resolves the users for a user-property plugin step. The stored JSON condition is sent to the
 * party user service, the matched users are reduced to their ids, and those ids are turned into
 * BpmIdentity objects through the inherited identity converter. A failed service result stops the
 * calculation with an exception carrying the result's state and cause.
 */
package com.lc.ibps.bpmn.plugin.usercalc.userprop.runtime;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.userprop.def.UserPropPluginDefine;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 用户属性
 *
 */
@Component
public class UserPropPlugin extends AbstractUserCalcPlugin{
	
	/**
	 * Injected lazily, so the service bean is resolved on first use instead of when this component
	 * is created.
	 */
	@Resource
	@Lazy
	private IPartyUserService partyUserService;

	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession,IBpmPluginDefine pluginDef) {
		List<BpmIdentity> list = new ArrayList<BpmIdentity>();
		UserPropPluginDefine userPropDef = (UserPropPluginDefine) pluginDef;
		APIRequest request = new APIRequest();
		// The definition's JSON goes unchanged into the paramJson request parameter.
		request.addParameters("paramJson", userPropDef.getJson());
		
		APIResult<List<DefaultPartyUserPo>> usersResult = partyUserService.findByPartyAttrParamJson(request);
		if (usersResult.isFailed()) {
			throw new NotRequiredI18nException(usersResult.getState(), usersResult.getCause());
		}
		
		List<User> userList= cast2User(usersResult.getData());
		
		List<String> users = new ArrayList<>();
		for (User u : userList) {
			users.add(u.getUserId());
		}
		list.addAll(getBpmIdentityConverter().convertByUserIdList(users));
		return list;
	}
	
	private List<User> cast2User(List<DefaultPartyUserPo> users){
		// When BeanUtils.isEmpty reports the data empty, an empty immutable list is returned and
		// the caller converts no ids.
		if(BeanUtils.isEmpty(users)){
			return Collections.emptyList();
		}
		
		List<User> res=new ArrayList<>();
		for(DefaultPartyUserPo user:users){
			res.add(user);
		}
		return res;
	}

	@Override
	public boolean supportRuntimePreView() {
		return true;
	}

}
