/* Stand-in for the engine's execution plug-in definition interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.define;

public interface IBpmExecutionPluginDefine extends IBpmPluginDefine {

	String getPluginType();
}
