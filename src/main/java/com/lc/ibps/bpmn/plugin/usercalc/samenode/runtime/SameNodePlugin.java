/*
 * Gives a task the same handler as an earlier node: the auditor of the last approval record for
 * the configured node in the current process instance. The instance id comes from the session
 * variable "instanceId_", and the auditor id is converted to a BpmIdentity. At most one identity
 * is returned, and the list is empty when the node has no approval record yet.
 */
package com.lc.ibps.bpmn.plugin.usercalc.samenode.runtime;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.samenode.def.SameNodePluginDefine;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * 描述：与某节点相同运行时插件。
 * </pre>
 */
@Component
public class SameNodePlugin extends AbstractUserCalcPlugin{

	/**
	 * Lazily injected source of approval records by instance and node.
	 */
	@Resource
	@Lazy
	private BpmApprovalService bpmApprovalService;
	@Override
	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		String processInstanceId = (String)pluginSession.getVariables().get("instanceId_");
		SameNodePluginDefine sameNodeDef=(SameNodePluginDefine) pluginDef;
		List<BpmIdentity> bpmIdentities = new ArrayList<>();
		// The third argument is passed as false to the approval lookup.
		List<IBpmTaskApproval> taskOpinionList = bpmApprovalService.findByInstNodeId(processInstanceId, sameNodeDef.getNodeId(),false);
		IBpmTaskApproval taskOpinion = null;
		// The last record counts as the latest; for records [a, b, c] the auditor of c is chosen.
		if(taskOpinionList.size() > 0)
			taskOpinion = taskOpinionList.get(taskOpinionList.size() - 1);
		if(taskOpinion != null) {
			BpmIdentity bpmIdentity = this.getBpmIdentityConverter().convertByUserId(taskOpinion.getAuditor());
			bpmIdentities.add(bpmIdentity);
		}
		return bpmIdentities;
	}
	/**
	 * Preview is turned off, because the result depends on approval records of a running instance.
	 */
	@Override
	public boolean supportPreView() {
		return false;
	}
}
