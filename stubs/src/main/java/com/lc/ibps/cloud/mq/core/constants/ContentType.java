/* Stand-in for the message queue's content type constants (outside code, not in this repository). */
package com.lc.ibps.cloud.mq.core.constants;

public enum ContentType {
	HTML,
	PLAIN;

	/** Mail and inner messages are HTML; every other type is plain text. */
	public static ContentType getByMessageType(String type) {
		return "mail".equals(type) || "inner".equals(type) ? HTML : PLAIN;
	}
}
