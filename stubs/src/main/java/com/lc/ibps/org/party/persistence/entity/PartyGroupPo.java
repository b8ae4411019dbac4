/* Stand-in for the org directory's user group record (outside code, not in this repository). */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.PartyGroup;

public class PartyGroupPo extends PartyEntityPo implements PartyGroup {
}
