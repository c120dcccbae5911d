/*
 * Looks up the plugin's user-interface strings in one resource bundle, which is loaded once when
 * the class initialises, and offers one static getter per key. Each getter passes a fixed key to
 * ResourceBundle.getString, so every caller shares the same bundle and no state changes after
 * loading. A missing key shows up as MissingResourceException at the call that asks for it, not at
 * load time.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj;

import java.util.ResourceBundle;

public final class Msg {
	/**
	 * Loaded for the default locale during class initialisation. If no bundle with this base name
	 * is found, getBundle throws MissingResourceException and the class fails to initialise, so
	 * the first getter call throws instead. The field is package-visible and not final, so code in
	 * this package can replace it.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle("jp.co.alnevik.eclipse.plugin.powerdbj.app");

	/**
	 * Keys are matched exactly, so renaming a key in the properties file without changing it here
	 * breaks only this getter, and only when it runs.
	 */
	public static final String getAllTableDefExcelTitle() {
		return bundle.getString("all.table.def.excel.title");
	}

	public static final String getTable() {
		return bundle.getString("table");
	}

	public static final String getExportType5Name() {
		return bundle.getString("export.type5.name");
	}

	public static final String getJdbcUrl() {
		return bundle.getString("jdbc.url");
	}

	public static final String getConfigCurrentDir() {
		return bundle.getString("config.current.dir");
	}

	public static final String getExportType4Name() {
		return bundle.getString("export.type4.name");
	}

	public static final String getExportType1Name() {
		return bundle.getString("export.type1.name");
	}

	public static final String getSelectExportType() {
		return bundle.getString("select.export.type");
	}

	public static final String getInputOutputDirectory() {
		return bundle.getString("input.output.directory");
	}

	public static final String getExportType1Exp() {
		return bundle.getString("export.type1.exp");
	}

	public static final String getExportType2Name() {
		return bundle.getString("export.type2.name");
	}

	public static final String getSelectTable() {
		return bundle.getString("select.table");
	}

	public static final String getAllTableDefHtmlTitle() {
		return bundle.getString("all.table.def.html.title");
	}

	public static final String getInputUser() {
		return bundle.getString("input.user");
	}

	public static final String getInputDriverClass() {
		return bundle.getString("input.driver.class");
	}

	public static final String getSelectExportTargetTable() {
		return bundle.getString("select.export.target.table");
	}

	public static final String getToLeft() {
		return bundle.getString("to.left");
	}

	public static final String getOutputDir() {
		return bundle.getString("output.dir");
	}

	public static final String getJdbcConfigHistory() {
		return bundle.getString("jdbc.config.history");
	}

	public static final String getWiz3Description() {
		return bundle.getString("wiz3.description");
	}

	public static final String getPassword() {
		return bundle.getString("password");
	}

	public static final String getToRight() {
		return bundle.getString("to.right");
	}

	public static final String getUser() {
		return bundle.getString("user");
	}

	public static final String getExportType5Exp() {
		return bundle.getString("export.type5.exp");
	}

	public static final String getDriverClass() {
		return bundle.getString("driver.class");
	}

	public static final String getWiz2Description() {
		return bundle.getString("wiz2.description");
	}

	public static final String getWiz3Title() {
		return bundle.getString("wiz3.title");
	}

	public static final String getExportType2Exp() {
		return bundle.getString("export.type2.exp");
	}

	public static final String getWiz1Title() {
		return bundle.getString("wiz1.title");
	}

	/**
	 * Reads the key err.cant.get.dirver.class exactly as spelled here, so the bundle entry must
	 * use the same spelling.
	 */
	public static final String getErrCantGetDirverClass() {
		return bundle.getString("err.cant.get.dirver.class");
	}

	public static final String getErrCantConnectDatabase() {
		return bundle.getString("err.cant.connect.database");
	}

	public static final String getExportType3Name() {
		return bundle.getString("export.type3.name");
	}

	public static final String getDelete() {
		return bundle.getString("delete");
	}

	/**
	 * The plugin id comes from the bundle rather than a constant, so it follows whatever the
	 * properties file holds for plugin.id.
	 */
	public static final String getPluginId() {
		return bundle.getString("plugin.id");
	}

	public static final String getAppName() {
		return bundle.getString("app.name");
	}

	public static final String getSchema() {
		return bundle.getString("schema");
	}

	public static final String getExportType3Exp() {
		return bundle.getString("export.type3.exp");
	}

	public static final String getErrCantLoadDriverClass() {
		return bundle.getString("err.cant.load.driver.class");
	}

	public static final String getSelect() {
		return bundle.getString("select");
	}

	public static final String getWiz2Title() {
		return bundle.getString("wiz2.title");
	}

	public static final String getWiz1Description() {
		return bundle.getString("wiz1.description");
	}

	public static final String getBrowse() {
		return bundle.getString("browse");
	}

	public static final String getExportType4Exp() {
		return bundle.getString("export.type4.exp");
	}

	public static final String getInputJarFile() {
		return bundle.getString("input.jar.file");
	}

	public static final String getJdbcJar() {
		return bundle.getString("jdbc.jar");
	}

	public static final String getInputJdbcUrl() {
		return bundle.getString("input.jdbc.url");
	}

	/**
	 * Keys are looked up in the locale-specific bundle first and then in its parents, so a key
	 * present only in the base file still resolves.
	 */
	public static final String getExportTargetTable() {
		return bundle.getString("export.target.table");
	}

}
