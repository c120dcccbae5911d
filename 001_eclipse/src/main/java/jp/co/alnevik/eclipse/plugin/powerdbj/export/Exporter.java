/*
 * Exporters write selected tables for a JDBC configuration to a path and can report progress to a
 * listener.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export;

import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

public interface Exporter {
	String export(JdbcConfig jdbcConfig, TableProperty[] selectTables, String path);
	void setProgressNotifyListener(ExportProgressNotifyListener listener);
}
