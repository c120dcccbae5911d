/*
 * Writes the chosen tables into one Excel workbook from a jXLS template, one sheet per table:
 * columns and indexes are read first, then each table is wrapped as a SheetTableProperty and
 * assigned as tables.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.excel;

import jp.co.alnevik.docbuild.PBDocumentBuilder;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.ExporterBase;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

/**
 * Excel出力の基底クラス: テーブルごとに1シート
 */
public abstract class ExcelExporterBase extends ExporterBase {
	protected final static String TEMPLATE_EXCEL_DIR = TEMPLATE_DIR + "excel/";

	public String export(JdbcConfig jdbcConfig, TableProperty[] selectTables, String path, String template_file) {
		// The charset is null because the Excel branch of PBDocumentBuilder never uses it.
		PBDocumentBuilder builder = createDocBuilder(PBDocumentBuilder.TYPE_EXCEL, TEMPLATE_EXCEL_DIR, template_file, null);
		setTitle(builder, Msg.getAllTableDefExcelTitle());
		readTableDefinitions(selectTables);
		SheetTableProperty[] sheets = new SheetTableProperty[selectTables.length];
		for (int i = 0; i < sheets.length; i++) {
			sheets[i] = new SheetTableProperty(selectTables[i]);
		}
		builder.assign("tables", sheets);
		// Without a file name, the workbook takes the template's name.
		builder.output(path);
		return path;
	}
}
