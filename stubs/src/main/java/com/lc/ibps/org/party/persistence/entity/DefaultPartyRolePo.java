/* Stand-in for the org directory's role record (outside code, not in this repository). */
package com.lc.ibps.org.party.persistence.entity;

public class DefaultPartyRolePo extends PartyEntityPo {
}
