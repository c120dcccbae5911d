/*
 * One-method callback that is handed a Throwable when an error occurs.
 */
package jp.co.alnevik.powerql.exceptions;

/**
 * 例外発生時に呼ばれるリスナーです。<br>
 */
public interface POQLExceptionListener {
	void onException(Throwable e);
}
