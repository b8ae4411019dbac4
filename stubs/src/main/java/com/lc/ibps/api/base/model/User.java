/* Stand-in for the org directory's user model (outside code, not in this repository). */
package com.lc.ibps.api.base.model;

public interface User {
	String getUserId();

	String getAccount();

	String getName();
}
