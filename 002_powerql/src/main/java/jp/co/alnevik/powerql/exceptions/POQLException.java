/*
 * Checked library exception with the three usual constructors: message only, cause only, or both.
 */
package jp.co.alnevik.powerql.exceptions;

/**
 * PowerQLの例外です。<br>
 */
public class POQLException extends Exception {
	private static final long serialVersionUID = 1L;

	public POQLException(String message) {
		super(message);
	}

	public POQLException(Throwable cause) {
		super(cause);
	}

	public POQLException(String message, Throwable cause) {
		super(message, cause);
	}
}
