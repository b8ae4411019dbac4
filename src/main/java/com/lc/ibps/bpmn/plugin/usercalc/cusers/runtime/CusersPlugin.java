/*
 * Works out which users a workflow task goes to, from a people-setting plugin definition, and
 * returns them as BpmIdentity objects. queryByPluginDef casts the definition, reads the session
 * variables and branches on its source string. The user can be the process starter, the previous
 * or current user, users found by the accounts in the definition, users computed from an executor
 * variable, or the auditor of a given node's last approval. Every branch turns user ids into
 * identities through the inherited identity converter. A source that matches no branch returns an
 * empty list.
 */
package com.lc.ibps.bpmn.plugin.usercalc.cusers.runtime;

import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcHelper;
import com.lc.ibps.bpmn.plugin.usercalc.cusers.def.CusersPluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEmployeeService;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 人员设置项运行时处理。
 */
@Component
public class CusersPlugin extends AbstractUserCalcPlugin {

    /**
     * Lazily injected, so the approval service is resolved on first use; only the node branch
     * reads from it.
     */
    @Resource
    @Lazy
    private BpmApprovalService bpmApprovalService;
    /**
     * Also lazily injected; only the spec branch uses it, to look up employees by account.
     */
    @Autowired
    @Lazy
    private IPartyEmployeeService partyEmployeeService;

    @Override
    public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
        // Stays empty when the source matches no branch or when a lookup finds nobody.
        List<BpmIdentity> list = new ArrayList<BpmIdentity>();
        CusersPluginDefine def = (CusersPluginDefine) pluginDef;

        Map<String, Object> vars = pluginSession.getVariables();
        String source = def.getSource();
        if ("start".equals(source)) {
            // The starter id is cast straight to String from the startUser variable.
            String startId = (String) vars.get("startUser");
            BpmIdentity bpmIdentity = getBpmIdentityConverter().convertByUserId(startId);
            list.add(bpmIdentity);
        } else if ("prev".equals(source)) {
            String userId = null;
            // When prevUser is present, a non-empty prevNodeUser wins over it; without prevUser
            // the current user is used. For example, prevUser=u1 and prevNodeUser=u2 gives u2,
            // while prevUser=u1 with an empty prevNodeUser gives u1.
            if (vars.containsKey("prevUser")) {
                Object obj = vars.get("prevNodeUser");
                if (BeanUtils.isNotEmpty(obj)) {
                    userId = obj.toString();
                } else {
                    userId = vars.get("prevUser").toString();
                }
            } else {
                userId = vars.get("curUser").toString();
            }

            BpmIdentity bpmIdentity = getBpmIdentityConverter().convertByUserId(userId);
            list.add(bpmIdentity);
        } else if ("spec".equals(source)) {
            String userKeys = def.getAccount();
            List<PartyEmployeePo> users = null;
            // The whole account string from the definition goes to the employee service in one
            // call, which leaves out users in the deleted status.
            APIResult<List<PartyEmployeePo>> employeeResult = partyEmployeeService.findByAccountsAndNotStatus(userKeys, UserStatus.DELETED.getValue());
            // A failed service call becomes an exception that carries the service's state and
            // cause, so assignment stops instead of quietly finding no one.
            if (!employeeResult.isSuccess()) {
                throw new NotRequiredI18nException(employeeResult.getState(), employeeResult.getCause());
            }
            users = employeeResult.getData();
            // A null or empty employee list adds nobody.
            if (BeanUtils.isNotEmpty(users)) {
                for (PartyEmployeePo user : users) {
                    BpmIdentity bpmIdentity = getBpmIdentityConverter().convertByUserId(user.getId());
                    list.add(bpmIdentity);
                }

            }
        } else if ("var".equals(source)) {
            ExecutorVar executorVar = def.getExecutorVar();
            UserCalcHelper uch = new UserCalcHelper();
            // A new helper is made for each call and resolves the executor variable against this
            // session into user ids.
            List<String> pks = uch.getCalcsPKByExecutor(executorVar, pluginSession);
            for (String pk : pks) {
                BpmIdentity bpmIdentity = getBpmIdentityConverter().convertByUserId(pk);
                list.add(bpmIdentity);
            }
        } else if ("node".equals(source)) {
            // The process instance id is read from the instanceId_ session variable.
            String processInstanceId = (String) pluginSession.getVariables().get("instanceId_");
            //根据实例Id和节点ID获取任务审批意见
            List<IBpmTaskApproval> taskOpinionList = bpmApprovalService.findByInstNodeId(processInstanceId, def.getNodeId(), false);
            //获取最近的一个任务意见（taskOpinion）
            IBpmTaskApproval taskOpinion = null;
            // With no approvals for the node the result stays empty; otherwise only the final
            // entry's auditor is added.
            if (taskOpinionList.size() > 0) taskOpinion = taskOpinionList.get(taskOpinionList.size() - 1);
            if (taskOpinion != null) {
                BpmIdentity bpmIdentity = getBpmIdentityConverter().convertByUserId(taskOpinion.getAuditor());
                list.add(bpmIdentity);
            }
        }
        return list;
    }

    /**
     * Always true, so runtime preview is offered for this plugin.
     */
    public boolean supportRuntimePreView() {
        return true;
    }

}
