/* Stand-in for the service registry's service entity (outside code, not in this repository). */
package com.lc.ibps.common.serv.persistence.entity;

public class ServicePo {
	private String id;
	private String key;
	private String name;
	/** A Groovy script. */
	private String script;
	private String type;

	public ServicePo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
