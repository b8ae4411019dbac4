/*
 * Runs the definition's Groovy script over a copy of the session variables and converts whatever
 * user IDs it returns into identities. A collection result gives one ID per element, and any other
 * non-empty value is split on commas.
 */
package com.lc.ibps.bpmn.plugin.usercalc.script.runtime;

import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.script.def.HrScriptPluginDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 人员脚本运行时插件：以流程变量运行Groovy脚本，脚本返回的用户ID（集合或逗号分隔）转为人员身份
 */
@Component
public class HrScriptPlugin extends AbstractUserCalcPlugin {

	@Resource
	@Lazy
	private GroovyScriptEngine groovyScriptEngine;

	@Override
	public List<BpmIdentity> queryByPluginDef(BpmUserCalcPluginSession pluginSession, IBpmPluginDefine pluginDef) {
		HrScriptPluginDefine def = (HrScriptPluginDefine) pluginDef;
		// Copies the variables into a new map, so keys the script adds do not land in the
		// session's own map.
		Map<String, Object> vars = new HashMap<String, Object>(pluginSession.getVariables());
		Object result = groovyScriptEngine.execute(def.getScript(), vars);
		List<String> userIds = new ArrayList<String>();
		if (result instanceof Collection) {
			for (Object userId : (Collection<?>) result) {
				userIds.add(String.valueOf(userId));
			}
		} else if (result != null && !result.toString().isEmpty()) {
			// Null or empty results add nothing; otherwise the text is split on commas without
			// trimming, so u1,u2, gives u1 and u2, while "u1, u2" keeps the leading space on the
			// second ID.
			userIds.addAll(Arrays.asList(result.toString().split(",")));
		}
		return getBpmIdentityConverter().convertByUserIdList(userIds);
	}
}
