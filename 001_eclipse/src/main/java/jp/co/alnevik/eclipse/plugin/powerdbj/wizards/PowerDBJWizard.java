/*
 * Export wizard of three pages sharing one DBInfo: the JDBC setting, the database selection, and
 * the export type with output folder. On finish it picks an exporter by the chosen type and runs
 * it in a forked, non-cancellable operation, turning the exporter's percent reports into monitor
 * work. DBInfo is marked finished only when the export returns without error.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.wizards;

import java.lang.reflect.InvocationTargetException;

import jp.co.alnevik.eclipse.common.MsgSwt;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.ExportProgressNotifyListener;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.Exporter;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.excel.TableDefExcelExporter;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.html.TableDefContentsHtmlExporter;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.html.TableDefHtmlExporter;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.java.TableModelJavaExporter;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * テーブル定義エクスポートウィザード (File > Export)
 */
public class PowerDBJWizard extends Wizard implements IExportWizard {
	/** 3画面で共有する情報 */
	private final DBInfo dbinfo = new DBInfo();
	private IStructuredSelection selection;

	public PowerDBJWizard() {
		setWindowTitle(Msg.getAppName());
		setNeedsProgressMonitor(true);
	}

	/** {@inheritDoc} */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	@Override
	public void addPages() {
		addPage(new PowerDBJWizard1Jdbc(dbinfo));
		addPage(new PowerDBJWizard2SelectDB(selection, dbinfo));
		addPage(new PowerDBJWizard3Export(dbinfo));
	}

	/**
	 * Runs the chosen exporter over the chosen tables with a progress bar. A failure is shown and
	 * keeps the wizard open.
	 */
	@Override
	public boolean performFinish() {
		final Exporter exporter = createExporter(dbinfo.getExportType());
		try {
			// true forks the work off the UI thread; false disables cancel.
			getContainer().run(true, false, monitor -> {
				monitor.beginTask(dbinfo.getExportTypeName(), 100);
				exporter.setProgressNotifyListener(new ExportProgressNotifyListener() {
					private int done;

					public void progressNotify(String progress_message, int percent) {
						monitor.subTask(progress_message);
						// worked takes an increment, so the last percent is subtracted: reports of
						// 0 then 50 add 0 then 50 of the 100 units begun.
						monitor.worked(percent - done);
						done = percent;
					}
				});
				exporter.export(dbinfo.getJdbcConfig(), dbinfo.getSelectTables(), dbinfo.getOutputPath());
				monitor.done();
			});
		} catch (InvocationTargetException e) {
			// The exporter's own exception arrives as the cause of InvocationTargetException.
			e.getCause().printStackTrace();
			MsgSwt.warn(e.getCause().getMessage());
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		dbinfo.setFinish(true);
		return true;
	}

	/**
	 * @param type export.typeN の N
	 */
	private static Exporter createExporter(int type) {
		// Type numbers follow page 3's radio buttons: 1 Excel, 2 table HTML, 3 contents HTML, and
		// any other value, 4 included, the Java model exporter.
		switch (type) {
		case 1:
			return new TableDefExcelExporter();
		case 2:
			return new TableDefHtmlExporter();
		case 3:
			return new TableDefContentsHtmlExporter();
		default:
			return new TableModelJavaExporter();
		}
	}
}
