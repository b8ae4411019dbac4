/* Stand-in for the engine's plug-in marker annotation (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.plugin.context;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginNodeTask {
}
