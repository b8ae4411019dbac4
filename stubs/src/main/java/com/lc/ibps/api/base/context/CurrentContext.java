/* Stand-in for the platform's current-user context (outside code, not in this repository). */
package com.lc.ibps.api.base.context;

public interface CurrentContext {
	String getCurrentUserId();
}
