/* Stand-in for the service registry's execution constants (outside code, not in this repository). */
package com.lc.ibps.common.vo;

public class ServiceExecuteVo {
	public static final String TYPE_FORMAL = "formal";
	public static final String TYPE_TEST = "test";
}
