/* Stand-in for the org directory's position record (outside code, not in this repository). */
package com.lc.ibps.org.party.persistence.entity;

public class PartyPositionPo extends PartyEntityPo {
}
