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

	/**
	 * @return 年/月/日 (先頭の0なし 例:2024/1/5)、nullの場合はnull
	 */
	public static String toStringNoZero(Date date) {
		return date == null ? null : new SimpleDateFormat("yyyy/M/d").format(date);
	}
}
