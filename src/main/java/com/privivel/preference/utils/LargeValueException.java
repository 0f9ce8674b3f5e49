package com.privivel.preference.utils;

/**
 * 用于指示传入的值太大，不能保存在SharedPreference中<br>
 *
 */
public class LargeValueException extends RuntimeException {
	/**
	 * Default to message: Value is too large to persist in preferences storage.
	 */
	public LargeValueException() {
		super("Value is too large to persist in preferences storage.");
	}

	/**
	 * Create a message notification the limit length of value.
	 * 
	 * @param limit
	 *            the limit length of value
	 */
	public LargeValueException(int limit) {
		// The limit only appears in the message text; this class never checks any value against
		// it.
		super("The length of value persisted in preferences is limit to " + limit);
	}
}
