/*
 * Computes the users assigned to a process task from user-assignment rules. Both execute, which
 * reads the rules from a plugin definition, and run, which takes them directly, query candidate
 * identities through UserAssignRuleQueryHelper and pass them to filterUser. filterUser keeps every
 * identity that is not of employee type as it is. It sends the employee ids to the party entity
 * service in one trans call and keeps only the employees whose ids come back as executor ids.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.plugin;

import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 用户分配计算插件
 *
 */
@Component
public class UserQueryPlugin extends AbstractUserCalcPlugin {
    @Autowired
    @Lazy
    private IPartyEntityService partyEntityService;
    @Override
    public List<BpmIdentity> execute(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
        List<BpmIdentity> identitieList = new ArrayList<BpmIdentity>();
        List<UserAssignRule> userAssignRules = getUserAssignRules(pluginDef);
        // No rules means no query at all and an empty result.
        if (BeanUtils.isEmpty(userAssignRules)) {
            return identitieList;
        }
        List<BpmIdentity> bpmIdentities = UserAssignRuleQueryHelper.query(userAssignRules, pluginSession);
        filterUser(bpmIdentities, identitieList);
        return identitieList;
    }

    @Override
    public List<BpmIdentity> run(BpmUserCalcPluginSession pluginSession, List<UserAssignRule> userAssignRules) {
        // Unlike execute, the rules are not checked for emptiness before querying.
        List<BpmIdentity> bpmIdentities = UserAssignRuleQueryHelper.query(userAssignRules, pluginSession);
        List<BpmIdentity> identitieList = new ArrayList<BpmIdentity>();
        filterUser(bpmIdentities, identitieList);
        return identitieList;
    }
    
    /**
     * Appends into identitieList without clearing it: non-employee identities first in input
     * order, then surviving employees in input order. Example: input A(employee), G(non-employee),
     * B(employee) with returned ids [B] gives G, B.
     */
    private void filterUser(List<BpmIdentity> bpmIdentities,List<BpmIdentity> identitieList) {
    	PartyEntityTransVo trans=new PartyEntityTransVo();
    	// The fresh id tags the single request entry so its result can be picked out again by
    	// getTransResultVo.
    	String uid=UniqueIdUtil.getId();
    	PartyEntityTransVo.TransVo transVo=new PartyEntityTransVo.TransVo(uid);
    	trans.getTrans().add(transVo);
        // Keyed by identity id, so duplicate employee ids send one key, while tmpBpmIdentities
        // keeps every duplicate and each is kept if that id comes back.
        Map<String, String> transUserMap = new LinkedHashMap<String, String>();
        transVo.setTransMap(transUserMap);
        if(BeanUtils.isNotEmpty(bpmIdentities)){
        	List<BpmIdentity> tmpBpmIdentities=new ArrayList<BpmIdentity>();
        	for (BpmIdentity identity : bpmIdentities) {
    			if(null == identity) {
    				continue;
    			}
    			//部分用户表达式中直接写用户账号，这样的用户直接添加
    			if(!BeanUtils.isNotEmpty(identity.getType()) || !BpmIdentity.TYPE_EMPLOYEE.equals(identity.getType())) {
    				identitieList.add(identity);
    			}else {
    				transUserMap.put(identity.getId(), identity.getType());
    				tmpBpmIdentities.add(identity);
    			}
			}
        	//若沒有带用户部分，直接返回
        	if(BeanUtils.isEmpty(transUserMap)) {
        		// With no employees the remote call is skipped, and the non-employee identities
        		// already added stand as the result.
        		return;
        	}
        	APIResult<PartyEntityTransResultVo> result = partyEntityService.trans(trans);
        	// A failed call raises the service's state and cause.
        	if(result.isFailed()){
        		throw new NotRequiredI18nException(result.getState(), result.getCause());
        	}
        	PartyEntityTransResultVo resultVo = result.getData();
        	// If the service returns no entry for this id, no employee is added at all.
        	PartyEntityTransResultVo.TransResultVo vo=resultVo.getTransResultVo(uid);
        	if(null != vo) {
        		List<String> ids = vo.getExecutorIds();
        		for (BpmIdentity identity : tmpBpmIdentities) {
        			if(null == identity) {
        				continue;
        			}
        			if(BeanUtils.isNotEmpty(identity.getType()) && BpmIdentity.TYPE_EMPLOYEE.equals(identity.getType())) {
        				if(ids.contains(identity.getId())) {
        					identitieList.add(identity);
        				}
        			}
        		}
        	}
        }
    }
    

    /**
     * Only a UserAssignPluginDefine carries rules; any other definition type yields null.
     */
    private List<UserAssignRule> getUserAssignRules(IBpmPluginDefine pluginDef) {
        List<UserAssignRule> userAssignRules = null;
        if (pluginDef instanceof UserAssignPluginDefine) {
            UserAssignPluginDefine assignPluginDef = (UserAssignPluginDefine) pluginDef;
            userAssignRules = assignPluginDef.getRuleList();
        }
        return userAssignRules;
    }

    public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
        return null;
    }
}
