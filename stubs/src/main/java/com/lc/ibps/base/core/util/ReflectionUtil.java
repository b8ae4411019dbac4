/* Stand-in for the platform's class-path scanning helper (outside code, not in this repository). */
package com.lc.ibps.base.core.util;

import java.lang.annotation.Annotation;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	/** The classes under the given packages that carry the annotation. */
	public static Set<Class<?>> getByAnnotationClass(Class<? extends Annotation> annotation, String[] packages) {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(annotation));
		Set<Class<?>> classes = new LinkedHashSet<>();
		for (String pkg : packages) {
			for (BeanDefinition candidate : scanner.findCandidateComponents(pkg)) {
				try {
					classes.add(Class.forName(candidate.getBeanClassName()));
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return classes;
	}
}
