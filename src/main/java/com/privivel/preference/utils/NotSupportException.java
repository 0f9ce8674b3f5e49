package com.privivel.preference.utils;

/**
 * Thrown to indicate that an operation is not supported.
 *
 */
public class NotSupportException extends RuntimeException {
	/**
	 * Default to message: Method not support.
	 */
	public NotSupportException() {
		super("Method not support.");
	}

	/**
	 * Create a message notification the method not support.
	 * 
	 * @param message
	 *            the exception message
	 */
	public NotSupportException(String message) {
		// The message is passed through unchanged, so null gives an exception with no message.
		super(message);
	}
}
