/*
 * Turns every backslash into a forward slash and passes null through, so C:\dir\f.txt becomes
 * C:/dir/f.txt.
 */
package jp.co.alnevik.eclipse.common;

public class PBFileUtil {
	private PBFileUtil() { }

	public static String toUnixPath(String windows_path) {
		return (windows_path == null ? null : windows_path.replaceAll("\\\\", "/"));
	}
}
