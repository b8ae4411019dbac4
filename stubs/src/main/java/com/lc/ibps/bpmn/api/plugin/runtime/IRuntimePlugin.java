/* Stand-in for the engine's runtime plug-in interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.runtime;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * The engine side of a plug-in: runs a definition in a session.
 *
 * @param <S> session type
 * @param <D> definition type
 * @param <R> result type
 */
public interface IRuntimePlugin<S, D extends IBpmPluginDefine, R> {

	R execute(S pluginSession, D pluginDef);
}
