package jp.co.alnevik.powerql;

/**
 * PowerQLのユーティリティです。<br>
 */
public class POQLUtil {
	private POQLUtil() {
	}

	/**
	 * The table of a bean is its simple class name upper-cased, for example FOO for Foo.
	 */
	public static String className2TableName(Class c) {
		return c.getSimpleName().toUpperCase();
	}
}
