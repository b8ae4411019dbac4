/* Stand-in for the platform's id generator (outside code, not in this repository). */
package com.lc.ibps.base.framework.id;

import java.util.concurrent.atomic.AtomicLong;

public final class UniqueIdUtil {

	private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis() * 1000);

	private UniqueIdUtil() {
	}

	/** A new id, unique within this JVM. */
	public static String getId() {
		return String.valueOf(SEQUENCE.incrementAndGet());
	}
}
