/*
 * Resolves a task's candidates to the positions chosen by a PosPluginDefine. queryByPluginDef
 * casts the definition and passes it on. getPoses gathers position entities according to the
 * source ("start", "prev", "spec", "node"). getIdentity then maps each entity to an
 * id/name/type/partyType map and hands the list to the inherited identity converter. Per-user
 * lookups go through IPartyPositionService and throw NotRequiredI18nException when its result is
 * not successful. An unknown source or an empty result ends in an empty list.
 */
package com.lc.ibps.bpmn.plugin.usercalc.pos.runtime;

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
import com.lc.ibps.bpmn.plugin.usercalc.pos.def.PosPluginDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyPositionService;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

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
 * 岗位插件。
 *
 */
@Component
public class PosPlugin extends AbstractUserCalcPlugin {

    /**
     * Both services are injected lazily, so their beans are resolved on first use inside getPoses
     * rather than when this component is built.
     */
    @Autowired
    @Lazy
    private IPartyPositionService partyPositionService;
    @Resource
    @Lazy
    private BpmApprovalService bpmApprovalService;

    public PosPlugin() {
    }

    @Override
    public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
        // Assumes the definition is a PosPluginDefine; any other definition type throws
        // ClassCastException here.
        PosPluginDefine def = (PosPluginDefine) pluginDef;

        return getIdentity(def, pluginSession);
    }

    private List<BpmIdentity> getIdentity(PosPluginDefine def, BpmUserCalcPluginSession pluginSession) {
        Map<String, Object> vars = pluginSession.getVariables();

        String source = def.getSource();

        List<PartyEntity> list = getPoses(def, pluginSession, vars, source);

        // An empty position list returns an immutable empty list and skips the identity converter.
        if (BeanUtils.isNotEmpty(list)) {
            return getIdentity(list);
        }

        return Collections.emptyList();
    }

    /**
     * 根据插件获取岗位列表。
     *
     * @param def           节点插件定义。
     * @param pluginSession 执行计划会话。
     * @param vars          流程变量。
     * @param source        来源。
     * @return
     */
    private List<PartyEntity> getPoses(PosPluginDefine def, BpmUserCalcPluginSession pluginSession, Map<String, Object> vars, String source) {
        List<PartyEntity> list = new ArrayList<>();

        if ("start".equals(source)) {// 发起人岗位
            // The starter's user id comes from the "startUser" process variable and must be a
            // String for this cast.
            String startId = (String) vars.get("startUser");
            // 获取用户的岗位。
            APIResult<List<PartyPositionPo>> positionResult = partyPositionService.findByUserId(startId);
            if (!positionResult.isSuccess()) {
                throw new NotRequiredI18nException(positionResult.getState(), positionResult.getCause());
            }

            if (BeanUtils.isNotEmpty(positionResult.getData())) {
                list.addAll(positionResult.getData());
            }
        } else if ("prev".equals(source)) {// 上一步执行人岗位
            // Picks the user whose positions are used. If "prevUser" exists, a non-empty
            // "prevNodeUser" wins over it. Without "prevUser", "curUser" is used. For example,
            // {prevUser:"u1", prevNodeUser:"u2"} gives u2, {prevUser:"u1"} gives u1, and
            // {curUser:"u3"} gives u3. The chosen variable must be present, since toString is
            // called on it.
            String userId = null;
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

            // 获取用户的岗位。
            APIResult<List<PartyPositionPo>> positionResult = partyPositionService.findByUserId(userId);
            if (!positionResult.isSuccess()) {
                throw new NotRequiredI18nException(positionResult.getState(), positionResult.getCause());
            }

            if (BeanUtils.isNotEmpty(positionResult.getData())) {
                list.addAll(positionResult.getData());
            }
        } else if ("spec".equals(source)) {// 指定岗位对象
            String posAlias = def.getPosKey();
            if (posAlias == null) {
                return Collections.emptyList();
            }
            // 根据岗位别名，查找对应岗位
            list = UserCalcPluginUtil.findByAliases(PartyType.POSITION.getValue(), posAlias);
        } else if ("node".equals(source)) {// 节点对应的岗位
            // 获取实例Id
            String processInstanceId = (String) pluginSession.getVariables().get("instanceId_");
            // 获取审批人信息
            List<IBpmTaskApproval> taskOpinionList = bpmApprovalService.findByInstNodeId(processInstanceId, def.getNodeId(), false);
            // 获取最新的审批人
            IBpmTaskApproval taskOpinion = null;
            // The last element of the returned list is taken as the latest approval. An empty list
            // leaves taskOpinion null, so no positions are added.
            if (taskOpinionList.size() > 0) {
                taskOpinion = taskOpinionList.get(taskOpinionList.size() - 1);
            }
            if (taskOpinion != null) {
                // 获取审批人岗位
                APIResult<List<PartyPositionPo>> positionResult = partyPositionService.findByUserId(taskOpinion.getAuditor());
                if (!positionResult.isSuccess()) {
                    throw new NotRequiredI18nException(positionResult.getState(), positionResult.getCause());
                }

                if (BeanUtils.isNotEmpty(positionResult.getData())) {
                    list.addAll(positionResult.getData());
                }
            }
        }

        return list;
    }

    /**
     * 将岗位列表转换为身份列表。
     *
     * @param rslist
     * @return
     */
    private List<BpmIdentity> getIdentity(List<PartyEntity> rslist) {
        // Each position becomes a map with its id and name, type fixed to "party", and partyType
        // taken from the entity's identity type. That is the shape the converter turns into
        // BpmIdentity objects.
        List<Map<String, String>> gs = new ArrayList<>();

        for (PartyEntity itm : rslist) {
            Map<String, String> rs = new HashMap<>();
            rs.put("id", itm.getId());
            rs.put("name", itm.getName());
            rs.put("type", "party");
            rs.put("partyType", itm.getIdentityType());

            gs.add(rs);
        }

        return getBpmIdentityConverter().convertByMapList(gs);
    }

    @Override
    public boolean supportRuntimePreView() {
        return true;
    }

}
