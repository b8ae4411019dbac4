/*
 * Resolves the participants of a workflow task from a level definition. It picks a reference user
 * (the starter, the previous executor, or the approver of a given node) and collects the level IDs
 * of that user's organisations or positions, or it looks up IDs for configured level values. It
 * then fetches the organisations or positions at those levels and converts them into BpmIdentity
 * entries of type "party". Control runs from queryByPluginDef through getPartyEntitys,
 * calPartyEntitys and findByPartyTypeLevel to the list-based getIdentity. Failed service results
 * become NotRequiredI18nException, and a UserCalcException is rethrown with the target task's key
 * and name prefixed.
 */
package com.lc.ibps.bpmn.plugin.usercalc.level.runtime;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.exception.UserCalcException;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.session.DefaultBpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.usercalc.level.def.LevelDefine;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyLevelService;
import com.lc.ibps.org.api.IPartyOrgService;
import com.lc.ibps.org.api.IPartyPositionService;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.vo.LevelVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class LevelPlugin extends AbstractUserCalcPlugin {
	/**
	 * Lazy injection supplies a proxy that resolves the real service on first call.
	 */
	@Autowired
	@Lazy
	private IPartyUserService partyUserService;
	@Autowired
	@Lazy
	private IPartyLevelService partyLevelService;
	@Autowired
	@Lazy
	private IPartyOrgService partyOrgService;
	@Autowired
	@Lazy
	private IPartyPositionService partyPositionService;
	
	@Resource
	@Lazy
	private BpmApprovalService bpmApprovalService;
	
	@Override
	protected List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		LevelDefine def = (LevelDefine) pluginDef;

		try {
			return getIdentity(def, pluginSession);
		} catch (UserCalcException e) {
			// The session must be a DefaultBpmUserCalcPluginSession; any other type turns the
			// original error into a ClassCastException.
			DefaultBpmUserCalcPluginSession session = (DefaultBpmUserCalcPluginSession) pluginSession;
			throw new UserCalcException(StringUtil.build("下个任务执行节点【", session.getBpmDelegateTask().getTaskDefinitionKey(),
					":", session.getBpmDelegateTask().getName(), "】", e.getMessage()));
		}
	}

	private List<BpmIdentity> getIdentity(LevelDefine def, BpmUserCalcPluginSession pluginSession) {
		Map<String, Object> vars = pluginSession.getVariables();
		String source = def.getSource();
		List<PartyEntity> list = getPartyEntitys(def, pluginSession, vars, source);
		// An empty entity list, e.g. "spec" with no level value or "node" with no approval record,
		// yields no identities without calling the converter.
		if (BeanUtils.isEmpty(list)) {
			return Collections.emptyList();
		}
		return getIdentity(list);

	}

	private List<PartyEntity> getPartyEntitys(LevelDefine def, BpmUserCalcPluginSession pluginSession, Map<String, Object> vars, String source) {
		List<PartyEntity> partyEntitys=new ArrayList<PartyEntity>();
		APIResult<PartyUserPo> userResult=null;
		User user=null;
		String mainPost=def.getMainPost();
		String partyType=def.getPartyType();
		StringBuilder levelIds=new StringBuilder();
		APIResult<List<String>> levelResult=null;
		List<String> levelIdList=null;
		LevelVo levelVo=null;
		String[] valueArray=null;
		
		if ("start".equals(source)) {
			// The "startUser" variable is cast to String, so it must hold the starter's user id.
			String startId = (String) vars.get("startUser");
			userResult=partyUserService.get(startId);
			if(!userResult.isSuccess()){
				throw new NotRequiredI18nException(userResult.getState(),userResult.getCause());
			}
			user = userResult.getData();
			partyEntitys = calPartyEntitys(user, partyType, mainPost);
		} else if ("prev".equals(source)) {
			String userId=null;
			// When "prevUser" exists, a non-empty "prevNodeUser" takes priority over it; without
			// "prevUser" the current user "curUser" is used. A null in the chosen variable throws
			// on toString.
			if (vars.containsKey("prevUser")) {
				Object obj = vars.get("prevNodeUser");
				if (BeanUtils.isNotEmpty(obj)) userId = obj.toString();
				else userId = vars.get("prevUser").toString();
			}else{
				userId=vars.get("curUser").toString();
			}
			userResult=partyUserService.get(userId);
			
			if(!userResult.isSuccess()){
				throw new NotRequiredI18nException(userResult.getState(),userResult.getCause());
			}
			User prevUser =userResult.getData();
			partyEntitys = calPartyEntitys(prevUser, partyType, mainPost);
		} else if ("var".equals(source)) {
			// The "var" source is rejected outright as an unsupported party type.
			throw new BaseException(StateEnum.ERROR_BPMN_NO_SUPPORTS_PARTY_TYPE.getCode(),StateEnum.ERROR_BPMN_NO_SUPPORTS_PARTY_TYPE.getText());
		} else if ("spec".equals(source)) {
			if (StringUtil.isEmpty(def.getLevelValue())) {
				return Collections.emptyList();
			}
			// Example: level value "1,3" becomes ["1","3"] and is sent with partyType; returned
			// IDs such as "a","b" are joined to "a,b". If none come back, levelIds stays empty and
			// findByPartyTypeLevel throws a UserCalcException, which queryByPluginDef wraps.
			valueArray=def.getLevelValue().split(",");
			levelVo=new LevelVo();
			levelVo.setPartyType(partyType);
			levelVo.setValues(valueArray);
			levelResult=partyLevelService.findIdsByTypeAndLevel(levelVo);
			if(!levelResult.isSuccess()){
				throw new NotRequiredI18nException(levelResult.getState(),levelResult.getCause());
			}
			levelIdList=levelResult.getData();
			
			if(BeanUtils.isNotEmpty(levelIdList)){
				levelIds.append(StringUtil.join(levelIdList,","));
			}
			partyEntitys=findByPartyTypeLevel(partyType,levelIds.toString());
		} else if ("node".equals(source)) {
			String processInstanceId = (String) pluginSession.getVariables().get("instanceId_");
			// 将历史用户替换为历史节点的审批人
			List<IBpmTaskApproval> taskOpinionList = bpmApprovalService.findByInstNodeId(processInstanceId, def.getNodeId(), false);
			IBpmTaskApproval taskOpinion = null;
			if (taskOpinionList.size() > 0) {
				// Only the last record in the returned approval list is used as the reference
				// auditor.
				taskOpinion = taskOpinionList.get(taskOpinionList.size() - 1);
			}

			// No approval record for the node leaves the list empty; an unrecognised source also
			// falls through to an empty list.
			if (taskOpinion != null) {
				userResult=partyUserService.get(taskOpinion.getAuditor());
				if(!userResult.isSuccess()){
					throw new NotRequiredI18nException(userResult.getState(),userResult.getCause());
				}
				User curUser = userResult.getData();
				partyEntitys = calPartyEntitys(curUser, partyType, mainPost);
			}
		}
		return partyEntitys;
	}

	/**
	 * 计算参与者对应的实体
	 * @param user 用户
	 * @param partyType 参与者类型
	 * @param mainPost Y 仅取主岗位，N 排除主岗位
	 * @return 同等级的组织或岗位
	 */
	private List<PartyEntity> calPartyEntitys(User user, String partyType, String mainPost) {
		List<PartyEntity> entityList=new ArrayList<PartyEntity>();
		StringBuilder levelIds=new StringBuilder();
		APIResult<List<PartyOrgPo>> orgResult=null;
		List<PartyOrgPo> orgList=null;
		APIResult<List<PartyPositionPo>> positionsResult=null;
		List<PartyPositionPo> positions =null;
		APIResult<PartyPositionPo> positionResult=null;
		PartyPositionPo mainPosition = null;
		PartyPositionPo position=null;
		// A failed organisation lookup is not thrown here; it leaves orgList null, no level IDs
		// are collected, and findByPartyTypeLevel then throws its not-found UserCalcException.
		if (PartyType.ORG.getValue().equals(partyType)) {
			orgResult = partyOrgService.findByUserId(user.getUserId());
			if(orgResult.isSuccess()){
				orgList = orgResult.getData();
			}
			if (BeanUtils.isNotEmpty(orgList)) {
				for (PartyOrgPo orgPo : orgList) {
					if(BeanUtils.isNotEmpty(orgPo)){
						// Each level ID is followed by a comma that is trimmed after the branches;
						// duplicates are kept, e.g. levels A, B, A give "A,B,A".
						levelIds.append(orgPo.getLevelID()).append(",");
					}
				}
			}
			// 岗位
		} else if (PartyType.POSITION.getValue().equals(partyType)) {
			// Unlike the organisation branch, a failed position lookup throws immediately.
			positionsResult = partyPositionService.findByUserId(user.getUserId());
			if (!positionsResult.isSuccess()) {
				throw new NotRequiredI18nException(positionsResult.getState(),positionsResult.getCause());
			}
			positions = positionsResult.getData();
			if (BeanUtils.isEmpty(positions)) {
				// A user with no positions returns an empty list before any level lookup, so the
				// task gets no identities rather than an error.
				return entityList;
			}
			for(PartyPositionPo userPosition:positions){
				entityList.add(userPosition);
			}
			positionResult = partyPositionService.getMainPostByUserId(user.getUserId());
			if(!positionResult.isSuccess()){
				throw new NotRequiredI18nException(positionResult.getState(),positionResult.getCause());
			}
			mainPosition = positionResult.getData();
			// 主岗位
			if ("Y".equals(mainPost)) {
				entityList.clear();
				if (BeanUtils.isNotEmpty(mainPosition)) {
					entityList.add(mainPosition);
				} else {
					throw new BaseException(StateEnum.ERROR_BPMN_NOT_MAIN_POSITION.getCode(),StateEnum.ERROR_BPMN_NOT_MAIN_POSITION.getText());
				}
				// 兼职
			} else if ("N".equals(mainPost)) {
				// List.remove uses equals, so the list is unchanged if no element equals the
				// fetched main position.
				entityList.remove(mainPosition);
			}
			if(BeanUtils.isNotEmpty(entityList)){
				for (PartyEntity entity : entityList) {
					// Each position is fetched again by id to read its level ID; a failed fetch
					// throws, while an empty result is skipped.
					positionResult = partyPositionService.get(entity.getId());
					if (positionResult.isSuccess()) {
						 position = positionResult.getData();
						if(BeanUtils.isNotEmpty(position)){
							levelIds.append(position.getLevelID()).append(",");
						}
					}else{
						throw new NotRequiredI18nException(positionResult.getState(),positionResult.getCause());
					}
				}
			}
		} else {
			// Only organisation and position party types are supported here.
			throw new BaseException(StateEnum.ERROR_BPMN_NO_SUPPORTS_PARTY_TYPE.getCode(),StateEnum.ERROR_BPMN_NO_SUPPORTS_PARTY_TYPE.getText());
		}
		if (levelIds.length() > 0) {
			levelIds.setLength(levelIds.length() - 1);
		}
		return findByPartyTypeLevel(partyType,levelIds.toString());
	}
	/**
	 * 组织类型，及等级获取对应的实体。
	 */
	  private  List<PartyEntity> findByPartyTypeLevel(String partyType,String levelIds){
		  // Blank level IDs throw a UserCalcException whose message names "position" for every
		  // non-organisation type; a partyType that is neither organisation nor position returns
		  // an empty list.
		  List<PartyEntity> partyEntitys=new ArrayList<PartyEntity>();
		  APIResult<List<PartyOrgPo>> orgResult =null;
		  APIResult<List<PartyPositionPo>> positionResult=null;
			  if(StringUtil.isBlank(levelIds)){
				  throw new UserCalcException(StringUtil.build("没有找到",PartyType.ORG.getValue().equals(partyType)?"组织":"岗位","对应的等级"));
			  }
			  if(PartyType.ORG.getValue().equals(partyType)){
				  orgResult= partyOrgService.findByLevelIds(levelIds);
				  if(orgResult.isFailed()){
						throw new NotRequiredI18nException(orgResult.getState(),orgResult.getCause());
					}
					if(BeanUtils.isNotEmpty(orgResult.getData())){
						for(PartyOrgPo org:orgResult.getData()){
							partyEntitys.add(org);
						}
					}
			  }else if(PartyType.POSITION.getValue().equals(partyType)){
				  positionResult= partyPositionService.findByLevelIds(levelIds);
					if(positionResult.isFailed()){
						throw new NotRequiredI18nException(positionResult.getState(),positionResult.getCause());
					}
					if(BeanUtils.isNotEmpty(positionResult.getData())){
						for(PartyPositionPo position:positionResult.getData()){
							partyEntitys.add(position);
						}
					}
			  }
		return partyEntitys;
	}
	
	/**
	 * Each entity becomes a map with type "party" and partyType from its identity type, the form
	 * the base class's identity converter turns into BpmIdentity objects.
	 */
	private List<BpmIdentity> getIdentity(List<PartyEntity> rslist) {
		List<Map<String, String>> gs = new ArrayList<Map<String, String>>();
		Map<String, String> rs=null;
		for (PartyEntity entity : rslist) {
			rs = new HashMap<String, String>();
			rs.put("id", entity.getId());
			rs.put("name", entity.getName());
			rs.put("type", "party");
			rs.put("partyType", entity.getIdentityType());

			gs.add(rs);
		}

		return getBpmIdentityConverter().convertByMapList(gs);
	}

	@Override
	public boolean supportRuntimePreView() {
		return true;
	}
}
