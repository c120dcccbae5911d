/*
 * Writes messages to standard output; debug messages carry a "[debug]" prefix.
 */
package jp.co.alnevik.powerql;

/**
 * PowerQLのログ出力です。<br>
 */
public class Log {
	private Log() {
	}

	public static void println(String msg) {
		System.out.println(msg);
	}

	public static void debug(String msg) {
		System.out.println("[debug]" + msg);
	}
}
