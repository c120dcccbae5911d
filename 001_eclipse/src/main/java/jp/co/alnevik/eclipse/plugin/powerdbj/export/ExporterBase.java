/*
 * Shared base for exporters: it resolves the template folder, fills each table's column and index
 * definitions from DBManager while reporting progress to an optional listener, and creates
 * document builders whose templates see a title. Progress for a table is reported before that
 * table is read.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export;

import jp.co.alnevik.docbuild.PBDocumentBuilder;
import jp.co.alnevik.eclipse.common.PBEclipseUtil;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBManager;
import jp.co.alnevik.powerql.TableProperty;

/**
 * エクスポートの基底クラス
 */
public abstract class ExporterBase implements Exporter {
	/** The plug-in folder's template/, resolved once at class load. */
	protected final static String TEMPLATE_DIR = PBEclipseUtil.getPluginsPath() + "/" + Msg.getConfigCurrentDir() + "/template/";

	/**
	 * Stays null until set, and progress calls are then ignored.
	 */
	private ExportProgressNotifyListener listener;

	public void setProgressNotifyListener(ExportProgressNotifyListener listener) {
		this.listener = listener;
	}

	/**
	 * Tells the listener that tables[index] is being exported and how much is done.
	 */
	protected void progressNotifyByTableProperty(TableProperty[] tables, int index) {
		if (listener != null) {
			// Integer division: 3 tables at index 1 give 33, and the last index always gives under
			// 100, so 100% is never reported here.
			int percent = index * 100 / tables.length;
			listener.progressNotify(tables[index].getTableName() + " (" + percent + "%)", percent);
		}
	}

	protected void readTableDefinitions(TableProperty[] tables) {
		// An empty array skips the loop, so the percentage is never divided by zero.
		for (int i = 0; i < tables.length; i++) {
			progressNotifyByTableProperty(tables, i);
			tables[i].setColumnProperties(DBManager.findSysColumnBySchemaTable(tables[i].getSchema(), tables[i].getTableName()));
			tables[i].setIndexProperties(DBManager.findSysIndexByShemaTable(tables[i].getSchema(), tables[i].getTableName()));
		}
	}

	/**
	 * @param type PBDocumentBuilder.TYPE_TEXT or TYPE_EXCEL
	 */
	protected PBDocumentBuilder createDocBuilder(int type, String template_dir, String template, String charset) {
		return new PBDocumentBuilder(type, template_dir, template, charset);
	}

	/**
	 * Templates see the title as "title".
	 */
	protected void setTitle(PBDocumentBuilder builder, String title) {
		builder.assign("title", title);
	}
}
