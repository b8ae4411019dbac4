/* Stand-in for the engine's task plug-in definition interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.def;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

public interface IBpmTaskPluginDefine extends IBpmPluginDefine {
}
