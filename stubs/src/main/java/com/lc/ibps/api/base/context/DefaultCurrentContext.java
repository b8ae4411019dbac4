/* Stand-in for the platform's current-user context (outside code, not in this repository). */
package com.lc.ibps.api.base.context;

import org.springframework.stereotype.Component;

@Component
public class DefaultCurrentContext implements CurrentContext {
	private volatile String currentUserId;

	@Override
	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}
}
