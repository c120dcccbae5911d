/*
 * Exports the selected tables' definitions as HTML by passing the template allTableDef.html to the
 * shared HTML export, which returns the output path.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.html;

import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

/**
 * テーブル定義 Html 出力クラス
 */
public class TableDefHtmlExporter extends HtmlExporterBase{
	static final String TEMPLATE_FILE ="allTableDef.html";

	@Override
	public String export(JdbcConfig jdbcConfig, TableProperty[] selectTables, String path) {
		return export(jdbcConfig, selectTables, path,TEMPLATE_FILE);
	}
}
