/* Stand-in for the platform's Spring application-context holder (outside code, not in this repository). */
package com.lc.ibps.base.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class AppUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	public static ApplicationContext getApplicationContext() {
		return context;
	}

	public static <T> T getBean(Class<T> cls) {
		return context().getBean(cls);
	}

	public static Object getBean(String name) {
		return context().getBean(name);
	}

	/** A property from the context's environment; null when there is no context. */
	public static String getProperty(String key) {
		if (context == null) {
			return null;
		}
		return context.getEnvironment().getProperty(key);
	}

	private static ApplicationContext context() {
		if (context == null) {
			throw new IllegalStateException("No Spring application context has been set");
		}
		return context;
	}
}
