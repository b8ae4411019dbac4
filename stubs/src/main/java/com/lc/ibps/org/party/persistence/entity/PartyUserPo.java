/* Stand-in for the org directory's user record (outside code, not in this repository). */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.User;

import java.io.Serializable;
import java.util.Objects;

/**
 * A user of the directory; the user id is the record id. Two users of the same class are equal
 * when their ids are.
 */
public class PartyUserPo implements User, Serializable {
	private String id;
	private String account;
	private String name;
	private String status;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUserId() { return id; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	@Override
	public boolean equals(Object o) {
		return this == o || (o != null && o.getClass() == getClass() && Objects.equals(id, ((PartyUserPo) o).id));
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	@Override
	public String toString() {
		return "user[" + id + "," + account + "," + name + "," + status + "]";
	}
}
