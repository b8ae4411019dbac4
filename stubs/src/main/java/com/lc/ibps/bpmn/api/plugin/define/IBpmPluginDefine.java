/* Stand-in for the engine's plug-in definition interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.define;

import java.io.Serializable;

public interface IBpmPluginDefine extends Serializable {
}
