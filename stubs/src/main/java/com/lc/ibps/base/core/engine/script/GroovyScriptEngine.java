/* Stand-in for the platform's Groovy script engine (outside code, not in this repository). */
package com.lc.ibps.base.core.engine.script;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.exception.BaseException;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

@Component
public class GroovyScriptEngine {

	/** Runs the script with the vars bound and returns its result. */
	public Object execute(String script, Map<String, Object> vars) {
		Binding binding = new Binding(vars == null ? new HashMap<>() : vars);
		try {
			return new GroovyShell(binding).evaluate(script);
		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
