/* Stand-in for the org directory's employee record (outside code, not in this repository). */
package com.lc.ibps.org.party.persistence.entity;

public class PartyEmployeePo extends PartyUserPo {
}
