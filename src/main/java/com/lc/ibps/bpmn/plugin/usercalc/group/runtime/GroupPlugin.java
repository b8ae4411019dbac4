/*
 * Works out the user groups a task is assigned to, from a group plugin definition, and returns
 * them as group identities rather than as single users. queryByPluginDef hands off to getIdentity,
 * which gathers PartyGroupPo records through getGroups and turns each one into a map for the
 * inherited identity converter. getGroups branches on the source. It can load the groups of the
 * starter, of the previous or current user, or of the auditor of a node's last approval. It can
 * also load groups by ids taken from an executor variable, or by comma-separated keys. Failed
 * service calls raise an exception, except in the key lookup, which skips keys that fail.
 */
package com.lc.ibps.bpmn.plugin.usercalc.group.runtime;

import com.lc.ibps.api.base.model.PartyGroup;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.ExecutorVar;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcHelper;
import com.lc.ibps.bpmn.plugin.usercalc.group.def.GroupPluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyGroupService;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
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
 * 按照用户组计算处理。
 */
@Component
public class GroupPlugin extends AbstractUserCalcPlugin {
    /**
     * Lazily injected group service; each of the five sources loads its groups through it.
     */
    @Autowired
    @Lazy
    private IPartyGroupService partyGroupService;
    /**
     * Supplies node approvals for the node source only.
     */
    @Resource
    @Lazy
    private BpmApprovalService bpmApprovalService;

    public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
        GroupPluginDefine def = (GroupPluginDefine) pluginDef;
        return getIdentity(def, pluginSession);

    }

    private List<BpmIdentity> getIdentity(GroupPluginDefine def, BpmUserCalcPluginSession pluginSession) {
        Map<String, Object> vars = pluginSession.getVariables();
        String source = def.getSource();
        List<PartyGroupPo> list = getGroups(def, pluginSession, vars, source);

        // An empty group list returns an immutable empty list at once, so the converter is called
        // only when at least one group was found.
        if (BeanUtils.isEmpty(list)) {
            return Collections.emptyList();
        }

        return getIdentity(list);
    }

    private List<PartyGroupPo> getGroups(GroupPluginDefine def, BpmUserCalcPluginSession pluginSession, Map<String, Object> vars, String source) {
        List<PartyGroupPo> list = new ArrayList<PartyGroupPo>();
        // The start, prev and node branches replace the list with whatever list the service
        // returned for one user's groups.
        if ("start".equals(source)) {
            String startId = (String) vars.get("startUser");
            APIResult<List<PartyGroupPo>> groupResult = partyGroupService.findGroupByUserId(startId);
            if (!groupResult.isSuccess()) {
                throw new NotRequiredI18nException(groupResult.getState(), groupResult.getCause());
            }
            list = groupResult.getData();
        } else if ("prev".equals(source)) {
            String userId = null;
            // Picks the user the same way as the people-setting plugin: a non-empty prevNodeUser
            // beats prevUser, and curUser is used when prevUser is missing.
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

            APIResult<List<PartyGroupPo>> groupResult = partyGroupService.findGroupByUserId(userId);
            if (!groupResult.isSuccess()) {
                throw new NotRequiredI18nException(groupResult.getState(), groupResult.getCause());
            }
            list = groupResult.getData();
        } else if ("var".equals(source)) {
            ExecutorVar executorVar = def.getExecutorVar();
            UserCalcHelper uch = new UserCalcHelper();
            // The ids resolved from the executor variable are sent in one batch lookup. Unlike the
            // other branches, this one adds into the local list instead of replacing it.
            List<String> pks = uch.getCalcsPKByExecutor(executorVar, pluginSession);
            IdKeyVo idKeyVo = new IdKeyVo();
            idKeyVo.setIds(pks);
            APIResult<List<PartyGroupPo>> groupResult = partyGroupService.findByIds(idKeyVo);
            if (!groupResult.isSuccess()) {
                throw new NotRequiredI18nException(groupResult.getState(), groupResult.getCause());
            }
            list.addAll(groupResult.getData());
        } else if ("spec".equals(source)) {
            String groupKey = def.getGroupKey();
            // No configured key means no groups, and this is checked before any service call.
            if (StringUtil.isEmpty(groupKey)) {
                return Collections.emptyList();
            }
            list = findByGroupKey(groupKey);

        } else if ("node".equals(source)) {
            String processInstanceId = (String) pluginSession.getVariables().get("instanceId_");
            //根据实例Id和节点ID获取任务审批意见
            List<IBpmTaskApproval> taskOpinionList = bpmApprovalService.findByInstNodeId(processInstanceId, def.getNodeId(), false);
            //获取最近的一个任务意见（taskOpinion）
            IBpmTaskApproval taskOpinion = null;
            // Only the final approval's auditor is used; with no approvals the list stays empty.
            if (taskOpinionList.size() > 0) taskOpinion = taskOpinionList.get(taskOpinionList.size() - 1);
            if (taskOpinion != null) {
                APIResult<List<PartyGroupPo>> groupResult = partyGroupService.findGroupByUserId(taskOpinion.getAuditor());
                if (!groupResult.isSuccess()) {
                    throw new NotRequiredI18nException(groupResult.getState(), groupResult.getCause());
                }
                list = groupResult.getData();
            }
        }
        return list;
    }

    private List<BpmIdentity> getIdentity(List<PartyGroupPo> rslist) {
        List<Map<String, String>> gs = new ArrayList<Map<String, String>>();
        // Each group becomes a map with its id and name, and with both type and partyType set to
        // group, which is the form passed to convertByMapList.
        for (PartyGroup itm : rslist) {
            Map<String, String> rs = new HashMap<String, String>();

            rs.put("id", itm.getId());
            rs.put("name", itm.getName());
            rs.put("type", "group");
            rs.put("partyType", "group");

            gs.add(rs);
        }
        return getBpmIdentityConverter().convertByMapList(gs);
    }

    private List<PartyGroupPo> findByGroupKey(String groupKey) {
        List<PartyGroupPo> list = new ArrayList<PartyGroupPo>();
        // Keys are split on commas without trimming, so "a, b" looks up "a" and " b". Each key
        // costs one service call, and a failed call or an empty result skips that key instead of
        // throwing.
        String[] groupKeyArr = groupKey.split(",");
        for (String groupKey_ : groupKeyArr) {
            APIResult<PartyGroupPo> groupResult = partyGroupService.getByKey(groupKey_);
            if (groupResult.isSuccess() && BeanUtils.isNotEmpty(groupResult.getData())) {
                list.add(groupResult.getData());
            }
        }
        return list;
    }

    /**
     * Always true, so runtime preview is offered for group assignment.
     */
    @Override
    public boolean supportRuntimePreView() {
        return true;
    }
}
