/* Stand-in for the engine's auto-task plug-in marker interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.context;

/**
 * A plug-in context that can run as an auto task.
 */
public interface IPluginAutoTask extends IPluginContext {
}
