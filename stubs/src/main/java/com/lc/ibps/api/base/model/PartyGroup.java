/* Stand-in for the org directory's user group model (outside code, not in this repository). */
package com.lc.ibps.api.base.model;

public interface PartyGroup extends PartyEntity {
}
