/* Stand-in for the org directory's party entity model (outside code, not in this repository). */
package com.lc.ibps.api.base.model;

public interface PartyEntity {
	String getId();

	String getName();

	String getAlias();

	String getIdentityType();
}
