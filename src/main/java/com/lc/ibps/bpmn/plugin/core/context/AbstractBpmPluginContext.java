/*
 * Holds the plug-in definition a context is bound to: parse hands the element to the subclass's
 * parseElement, stores the result and returns it. getBpmPluginDefine therefore returns the last
 * parsed definition, and null before any parse.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

import org.w3c.dom.Element;

/**
 * 插件上下文基类：持有绑定的插件定义
 */
public abstract class AbstractBpmPluginContext implements IPluginContext {

	private static final long serialVersionUID = 1L;

	private IBpmPluginDefine bpmPluginDefine;

	@Override
	public IBpmPluginDefine getBpmPluginDefine() {
		return bpmPluginDefine;
	}

	public void setBpmPluginDefine(IBpmPluginDefine bpmPluginDefine) {
		this.bpmPluginDefine = bpmPluginDefine;
	}

	/**
	 * 解析XML元素，绑定并返回插件定义
	 */
	@Override
	public IBpmPluginDefine parse(Element element) {
		IBpmPluginDefine def = parseElement(element);
		setBpmPluginDefine(def);
		return def;
	}

	protected abstract IBpmPluginDefine parseElement(Element element);
}
