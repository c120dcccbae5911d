/*
 * Turns the eclipse.home.location file URL into a local path and appends /plugins, escaping spaces
 * first so URI.create accepts them.
 */
package jp.co.alnevik.eclipse.common;

import java.io.File;
import java.net.URI;

/**
 * Eclipse関連のユーティリティ
 */
public class PBEclipseUtil {
	private PBEclipseUtil() {
	}

	/**
	 * @return Eclipseのpluginsフォルダ (システムプロパティeclipse.home.locationのfile: URLから)
	 */
	public static String getPluginsPath() {
		String home = System.getProperty("eclipse.home.location");
		return new File(URI.create(home.replace(" ", "%20"))).getPath() + "/plugins";
	}
}
