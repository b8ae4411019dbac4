/* Stand-in for the engine's user-assign rule model (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.node;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named rule: the user-calculation contexts (each with its bound definition) whose results are
 * combined in order. Its JSON form is written by the rule parser, not by plain serialization.
 */
public class UserAssignRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private List<IPluginContext> calcPluginContextList = new ArrayList<>();

	public UserAssignRule() {
	}

	public UserAssignRule(String name, List<IPluginContext> calcPluginContextList) {
		this.name = name;
		this.calcPluginContextList = calcPluginContextList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonIgnore
	public List<IPluginContext> getCalcPluginContextList() {
		return calcPluginContextList;
	}

	public void setCalcPluginContextList(List<IPluginContext> calcPluginContextList) {
		this.calcPluginContextList = calcPluginContextList;
	}
}
