/* Stand-in for the org directory's id/key query (outside code, not in this repository). */
package com.lc.ibps.org.vo;

import java.io.Serializable;
import java.util.List;

/** Party ids or party keys (aliases; accounts for employees) of one party type. */
public class IdKeyVo implements Serializable {
	private List<String> ids;
	private List<String> keys;
	private String partyType;

	public List<String> getIds() { return ids; }
	public void setIds(List<String> ids) { this.ids = ids; }
	public List<String> getKeys() { return keys; }
	public void setKeys(List<String> keys) { this.keys = keys; }
	public String getPartyType() { return partyType; }
	public void setPartyType(String partyType) { this.partyType = partyType; }
}
