/* Stand-in for the org directory's level query (outside code, not in this repository). */
package com.lc.ibps.org.vo;

import java.io.Serializable;

/** A party type and the level values sought. */
public class LevelVo implements Serializable {
	private String partyType;
	private String[] values;

	public String getPartyType() { return partyType; }
	public void setPartyType(String partyType) { this.partyType = partyType; }
	public String[] getValues() { return values; }
	public void setValues(String[] values) { this.values = values; }
}
