/*
 * Runs the inherited template-driven export for the selected tables, fixed to the TableModel.java
 * template, passing connection settings and output path through unchanged.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.java;

import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

public class TableModelJavaExporter extends JavaExporterBase {
	/** テンプレートファイル名 */
	static final String TEMPLATE_FILE = "TableModel.java";

	public String export(JdbcConfig jdbcConfig, TableProperty[]selectTables, String path) {
		return this.export(jdbcConfig, selectTables, path, TEMPLATE_FILE);
	}
}
