/* Stand-in for the remote-call result of the cloud services (outside code, not in this repository). */
package com.lc.ibps.cloud.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Result of a service call: state 200 is success, anything else a failure with a cause. */
public class APIResult<T> implements Serializable {
	private int state = 200;
	private String cause;
	private T data;
	private Map<String, Object> variables = new LinkedHashMap<>();

	public static <T> APIResult<T> success(T data) {
		APIResult<T> result = new APIResult<>();
		result.setData(data);
		return result;
	}

	public static <T> APIResult<T> fail(int state, String cause) {
		APIResult<T> result = new APIResult<>();
		result.setState(state);
		result.setCause(cause);
		return result;
	}

	public boolean isSuccess() { return state == 200; }
	public boolean isFailed() { return !isSuccess(); }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public String getCause() { return cause; }
	public void setCause(String cause) { this.cause = cause; }
	public T getData() { return data; }
	public void setData(T data) { this.data = data; }
	public Object getVariable(String key) { return variables.get(key); }
	public void addVariable(String key, Object value) { variables.put(key, value); }
}
