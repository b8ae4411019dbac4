/* Stand-in for the engine's plug-in context interface (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.context;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A plug-in context: the designer side of a plug-in, holding its bound definition.
 */
public interface IPluginContext extends Serializable {

	IBpmPluginDefine getBpmPluginDefine();

	Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass();

	IBpmPluginDefine parse(Element element);

	IBpmPluginDefine parsePlugin(String pluginJson);

	String getPluginXml();

	String getPluginXml(String pluginJson);

	String getJson();

	String getTitle();

	default int order() {
		return 0;
	}
}
