/* Stand-in for the platform's base runtime exception (outside code, not in this repository). */
package com.lc.ibps.base.core.exception;

public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int state;

	public BaseException(int state, String message) {
		super(message);
		this.state = state;
	}

	/** The args are the message parameters; the message is already formatted by the caller. */
	public BaseException(int state, String message, Object[] args) {
		super(message);
		this.state = state;
	}

	public BaseException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
		this.state = 500;
	}

	public BaseException(String message) {
		super(message);
		this.state = 500;
	}

	public int getState() {
		return state;
	}
}
