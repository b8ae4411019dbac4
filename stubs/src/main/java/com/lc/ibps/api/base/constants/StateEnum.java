/* Stand-in for the platform's result state codes (outside code, not in this repository). */
package com.lc.ibps.api.base.constants;

public enum StateEnum {

	SUCCESS(200, "成功"),
	ERROR(500, "失败"),
	/** The text is a format with one %s for the parameter name. */
	REQUEST_406(406, "参数[%s]不能为空"),
	ERROR_BPMN_NO_SUPPORTS_PARTY_TYPE(61001, "不支持的参与者类型"),
	ERROR_BPMN_NOT_MAIN_POSITION(61002, "不是主岗位");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
