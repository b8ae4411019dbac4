/* Stand-in for the platform's exception whose message needs no translation (outside code, not in this repository). */
package com.lc.ibps.base.core.exception;

public class NotRequiredI18nException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NotRequiredI18nException(int state, String cause) {
		super(state, cause);
	}
}
