/*
 * Loads and initializes a named class from one jar file through a new URLClassLoader whose parent
 * is this class's own loader, reporting a malformed path as ClassNotFoundException.
 */
package jp.co.alnevik.common.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * クラスのロード
 */
public class PBClassLoadUtil {
	private PBClassLoadUtil() {
	}

	/**
	 * jarファイルからクラスをロードします。jarごとに1つのクラスローダーを作ります。
	 */
	public static Class loadClassFromJar(String jar_path, String class_name) throws ClassNotFoundException {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] { new File(jar_path).toURI().toURL() },
					PBClassLoadUtil.class.getClassLoader());
			// true runs the class's static initializers now.
			return Class.forName(class_name, true, loader);
		} catch (MalformedURLException e) {
			throw new ClassNotFoundException(class_name, e);
		}
	}
}
