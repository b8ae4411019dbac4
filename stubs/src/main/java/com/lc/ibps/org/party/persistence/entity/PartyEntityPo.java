/* Stand-in for the org directory's party entity record (outside code, not in this repository). */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.PartyEntity;

import java.io.Serializable;
import java.util.Objects;

/**
 * An org, position, role, group or employee as a party. Two entities of the same class are equal
 * when their ids are.
 */
public class PartyEntityPo implements PartyEntity, Serializable {
	private String id;
	private String name;
	private String alias;
	private String partyType;
	private String identityType;
	private String path;
	private String parentId;
	private String levelID;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAlias() { return alias; }
	public void setAlias(String alias) { this.alias = alias; }
	public String getPartyType() { return partyType; }
	public void setPartyType(String partyType) { this.partyType = partyType; }
	public String getIdentityType() { return identityType; }
	public void setIdentityType(String identityType) { this.identityType = identityType; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getLevelID() { return levelID; }
	public void setLevelID(String levelID) { this.levelID = levelID; }

	@Override
	public boolean equals(Object o) {
		return this == o || (o != null && o.getClass() == getClass() && Objects.equals(id, ((PartyEntityPo) o).id));
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	@Override
	public String toString() {
		return partyType + "[" + id + "," + alias + "," + name + "]";
	}
}
