/* Stand-in for the process engine's task executor identity (outside code, not in this repository). */
package com.lc.ibps.bpmn.api.model.identity;

import java.io.Serializable;
import java.util.Objects;

/**
 * A mutable executor identity whose equality and hash use only id and type, so identities that
 * differ only in name or partyType count as one in sets.
 */
public class BpmIdentity implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String TYPE_EMPLOYEE = "employee";
	public static final String TYPE_PARTY = "party";
	public static final String TYPE_GROUP = "group";

	private String id;
	private String name;
	private String type;
	private String partyType;

	public BpmIdentity() {
	}

	public BpmIdentity(String id, String name, String type, String partyType) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.partyType = partyType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BpmIdentity)) {
			return false;
		}
		BpmIdentity other = (BpmIdentity) o;
		return Objects.equals(id, other.id) && Objects.equals(type, other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, type);
	}

	@Override
	public String toString() {
		return name + "(" + id + "," + type + ")";
	}
}
