/*
 * Static helpers that turn underscore-separated database names into Java identifiers: UpperCamel
 * class names, lowerCamel property names, and the getter and setter names built from a property.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.java.util;

public class JavaExpUtil {
	/**
	 * コンストラクタ
	 * インスタンス化させない。
	 */
	private JavaExpUtil() {
	}
	
	/**
	 * スネークバックCase⇒UpperCamelとlowerCamel変換
	 * 
	 * @param column_name カラム名
	 * @param top_upper trueだと先頭大文字
	 * @return UpperCamel
	 */
	public static String toCamel(String column_name, boolean top_upper){
		if (column_name == null){
			return "";
		}
		
		// Without an underscore, the case of the name decides. Mixed case keeps everything after
		// the first letter, so userName gives UserName, while all-caps is lowercased, so NAME
		// gives Name or name. An empty name throws here.
		if (column_name.indexOf("_") == -1){
			if (!column_name.equals(column_name.toUpperCase())){
				// 小文字を含むときは先頭以外をそのまま残す
				return top_upper?
						column_name.substring(0,1).toUpperCase()+ column_name.substring(1):
						column_name.substring(0,1).toLowerCase()+ column_name.substring(1);
			} else {
				return top_upper?
						column_name.substring(0,1).toUpperCase()+ column_name.substring(1).toLowerCase():
						column_name.substring(0,1).toLowerCase()+ column_name.substring(1).toLowerCase();
			}
		}
		
		StringBuffer buf = new StringBuffer();
		
		// Each part is capitalized and the rest lowercased, so USER_ID gives userId or UserId; an
		// empty part, as from a leading or doubled underscore, throws.
		String[] parts = column_name.split("_");
		for (int j = 0; j < parts.length; j++) {
			if (j <= 0 && !top_upper){
				buf.append(parts[j].substring(0,1).toLowerCase()
						+ parts[j].substring(1).toLowerCase());
			} else {
				buf.append(parts[j].substring(0,1).toUpperCase()
							+ parts[j].substring(1).toLowerCase());
			}
		}
		
		return buf.toString();
	}
	
	public static String columnNameToProperty(String column_name)
	{
		return toCamel(column_name, false);
	}
	
	public static String propertyToReadMethod(String property, Class type)
	{
		String mname = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		// Only primitive boolean gets the is prefix; java.lang.Boolean still gets get.
		return type == boolean.class ? "is" + mname : "get" + mname;
	}

	public static String propertyToWriteMethod(String property)
	{
		return "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
	}

	public static String tableNameToClassName(String tableName)
	{
		return toCamel(tableName, true);
	}

}
