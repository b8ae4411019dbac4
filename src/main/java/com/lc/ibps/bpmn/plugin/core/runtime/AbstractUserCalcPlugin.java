/*
 * Runs one person calculation. A subclass queries the identities, and execute optionally expands
 * non-person identities into persons and then removes duplicates. run evaluates a whole list of
 * rules through the query helper.
 */
package com.lc.ibps.bpmn.plugin.core.runtime;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.constant.ExtractType;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.api.service.BpmIdentityConverter;
import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 人员计算运行时插件基类：查询，按定义抽取人员，再去重（保留首次出现）。
 */
public abstract class AbstractUserCalcPlugin implements IRuntimePlugin<BpmUserCalcPluginSession, IBpmPluginDefine, List<BpmIdentity>> {

	@Override
	public List<BpmIdentity> execute(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		List<BpmIdentity> list = queryByPluginDef(pluginSession, pluginDef);
		// A null or empty query result returns a fresh empty list and skips extraction.
		if (BeanUtils.isEmpty(list)) {
			return new ArrayList<BpmIdentity>();
		}
		// Extraction happens only when the definition is a person-calculation definition with
		// extract set to EXTRACT.
		if (pluginDef instanceof AbstractUserCalcPluginDefine
				&& ExtractType.EXTRACT.equals(((AbstractUserCalcPluginDefine) pluginDef).getExtract())) {
			list = UserAssignRuleQueryHelper.extract(list);
		}
		// The LinkedHashSet drops repeats by equals and hashCode while keeping first-seen order;
		// for example, [a, b, a] becomes [a, b].
		return new ArrayList<BpmIdentity>(new LinkedHashSet<BpmIdentity>(list));
	}

	/**
	 * 按插件定义查询身份列表
	 */
	protected abstract List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef);

	/**
	 * 按人员分配规则查询：第一条有结果的规则即为答案
	 */
	public List<BpmIdentity> run(BpmUserCalcPluginSession pluginSession, List<UserAssignRule> userAssignRules) {
		return UserAssignRuleQueryHelper.query(userAssignRules, pluginSession);
	}

	/**
	 * 是否支持预览
	 */
	public boolean supportPreView() {
		return true;
	}

	/**
	 * 是否支持运行时预览
	 */
	public boolean supportRuntimePreView() {
		return false;
	}

	/**
	 * Looks the converter bean up on every call.
	 */
	protected BpmIdentityConverter getBpmIdentityConverter() {
		return AppUtil.getBean(BpmIdentityConverter.class);
	}
}
