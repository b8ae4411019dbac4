/* Stand-in for the message queue producer (outside code, not in this repository).
 * Records each message sent, where the host and tests can read it. */
package com.lc.ibps.cloud.message.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageQueueProductorUtil {
	private static final List<SentMessage> SENT = new ArrayList<>();

	private MessageQueueProductorUtil() {
	}

	public static void send(String sender, String senderName, String type, List<String> receivers, String subject,
			String content, String url, String contentType, String templateKey, Map<String, Object> vars) {
		SentMessage m = new SentMessage(sender, senderName, type,
				receivers == null ? null : new ArrayList<>(receivers), subject, content, url, contentType,
				templateKey, vars == null ? null : new HashMap<>(vars));
		synchronized (SENT) {
			SENT.add(m);
		}
	}

	/** The messages sent so far, in order. */
	public static List<SentMessage> getSent() {
		synchronized (SENT) {
			return new ArrayList<>(SENT);
		}
	}

	public static void clear() {
		synchronized (SENT) {
			SENT.clear();
		}
	}

	public static class SentMessage {
		private final String sender;
		private final String senderName;
		private final String type;
		private final List<String> receivers;
		private final String subject;
		private final String content;
		private final String url;
		private final String contentType;
		private final String templateKey;
		private final Map<String, Object> vars;

		SentMessage(String sender, String senderName, String type, List<String> receivers, String subject,
				String content, String url, String contentType, String templateKey, Map<String, Object> vars) {
			this.sender = sender;
			this.senderName = senderName;
			this.type = type;
			this.receivers = receivers;
			this.subject = subject;
			this.content = content;
			this.url = url;
			this.contentType = contentType;
			this.templateKey = templateKey;
			this.vars = vars;
		}

		public String getSender() {
			return sender;
		}

		public String getSenderName() {
			return senderName;
		}

		public String getType() {
			return type;
		}

		public List<String> getReceivers() {
			return receivers;
		}

		public String getSubject() {
			return subject;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public String getContentType() {
			return contentType;
		}

		public String getTemplateKey() {
			return templateKey;
		}

		public Map<String, Object> getVars() {
			return vars;
		}

		@Override
		public String toString() {
			return type + " from " + sender + " to " + receivers + " (" + templateKey + ")";
		}
	}
}
