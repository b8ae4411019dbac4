/*
 * Computes the users who have already acted in a process instance, as identities for user
 * calculation. It reads the instance id from the session variables and asks the approval service
 * for that instance's approval records. It then turns each qualifying auditor into an identity and
 * leaves out duplicates.
 */
package com.lc.ibps.bpmn.plugin.usercalc.approver.runtime;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 流程实例审批人的插件的实现
 * 
 *
 */
@Component
public class ApproverPlugin extends AbstractUserCalcPlugin {
	
	/**
	 * Injected lazily, so the service is resolved on first use rather than when the bean is
	 * created.
	 */
	@Resource
	@Lazy
	private BpmApprovalService bpmApprovalService;
	
	@Override
	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		String processInstanceId = (String)pluginSession.getVariables().get("instanceId_");
		
		List<BpmIdentity> bpmIdentities = new ArrayList<BpmIdentity>();
		
		List<IBpmTaskApproval> taskOpinionList = bpmApprovalService.findInstApproves(processInstanceId);
		
		// When there are no approval records, the result is an empty list, not null.
		if(BeanUtils.isEmpty(taskOpinionList)) {
			return bpmIdentities;
		}
		
		for(IBpmTaskApproval taskOpinion : taskOpinionList) {
			// Skips records whose auditor is empty or zero-like, and records whose status is the
			// start node status.
			if(!StringUtil.isEmpty(taskOpinion.getAuditor()) && !StringValidator.isZeroEmpty(taskOpinion.getAuditor()) && !NodeStatus.START.getKey().equals(taskOpinion.getStatus())) {
				BpmIdentity bpmIdentity = this.getBpmIdentityConverter().convertByUserId(taskOpinion.getAuditor());
				// 去重，保留最后一次出现的位置
				bpmIdentities.remove(bpmIdentity);
				bpmIdentities.add(bpmIdentity);
			}
		}
		
		return bpmIdentities;
	}

	@Override
	public boolean supportPreView() {
		// Returns false, so this calculation offers no preview.
		return false;
	}

}
