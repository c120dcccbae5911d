/*
 * Exports the selected tables through the Excel base class's four-argument export with the
 * template allTableDef.xls, and returns whatever that call returns.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.excel;

import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

public class TableDefExcelExporter extends ExcelExporterBase{
	static final String TEMPLATE_FILE ="allTableDef.xls";
	@Override
	public String export(JdbcConfig jdbcConfig, TableProperty[] selectTables, String path) {
		return super.export(jdbcConfig, selectTables, path,TEMPLATE_FILE);
	}

}
