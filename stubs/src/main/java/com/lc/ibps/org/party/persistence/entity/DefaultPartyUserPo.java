/* Stand-in for the org directory's user record (outside code, not in this repository). */
package com.lc.ibps.org.party.persistence.entity;

public class DefaultPartyUserPo extends PartyUserPo {
}
