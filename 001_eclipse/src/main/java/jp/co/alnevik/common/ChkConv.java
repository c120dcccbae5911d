/*
 * Formats a Date as year/month/day hour:minute:second text with a fresh SimpleDateFormat per call,
 * passing null through.
 */
package jp.co.alnevik.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 値の変換
 */
public class ChkConv {
	private ChkConv() {
	}

	/**
	 * @return yyyy/MM/dd HH:mm:ss、nullの場合はnull
	 */
	public static String toString(Date date) {
		return date == null ? null : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);
	}
}
