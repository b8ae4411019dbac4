/* Stand-in for the org directory's org record (outside code, not in this repository). */
package com.lc.ibps.org.party.persistence.entity;

public class PartyOrgPo extends PartyEntityPo {
}
