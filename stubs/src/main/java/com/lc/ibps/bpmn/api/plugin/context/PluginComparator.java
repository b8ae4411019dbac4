/* Stand-in for the engine's plug-in ordering (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.context;

import java.util.Comparator;

/**
 * Orders plug-in contexts by {@link IPluginContext#order()}.
 */
public class PluginComparator implements Comparator<IPluginContext> {

	@Override
	public int compare(IPluginContext o1, IPluginContext o2) {
		return Integer.compare(o1.order(), o2.order());
	}
}
