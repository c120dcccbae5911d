/*
 * Base of the wizard pages: holds the DBInfo they share, turns a status message into the page's
 * error text and completeness, and builds the labelled SWT widgets the pages place in their grids.
 * It also saves a JDBC setting to the history store, inserting or updating by its id.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.wizards;

import java.sql.Timestamp;

import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBSysManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * ウィザード画面の基底クラス
 */
public abstract class PowerDBJWizardBase extends WizardPage {
	/** ページ間で共有する情報 */
	private final DBInfo dbinfo;

	protected PowerDBJWizardBase(String page_name, DBInfo dbinfo) {
		super(page_name);
		this.dbinfo = dbinfo;
	}

	public DBInfo getDbinfo() {
		return dbinfo;
	}

	/**
	 * Shows message on the page; null clears it and completes the page.
	 */
	protected void updateStatus(String message) {
		setErrorMessage(message);
		// Any non-null message, even an empty string, marks the page incomplete.
		setPageComplete(message == null);
	}

	protected Label createLabel(Composite container) {
		// An empty label fills one grid cell, keeping later widgets in their columns.
		return createLabel(container, "");
	}

	protected Label createLabel(Composite container, String text) {
		Label label = new Label(container, SWT.NULL);
		label.setText(text);
		return label;
	}

	/**
	 * A label and a one-line text field beside it.
	 */
	protected Text createText(Composite container, String label, int style, ModifyListener listener) {
		createLabel(container, label);
		// The caller's style is added to a bordered single-line field; SWT.PASSWORD, for example,
		// masks the input.
		Text text = new Text(container, SWT.BORDER | SWT.SINGLE | style);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(listener);
		return text;
	}

	protected Combo createComboReadOnly(Composite container) {
		Combo combo = new Combo(container, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return combo;
	}

	protected Table createTable(Composite container, String[] titles, int[] widths) {
		// MULTI allows several selected rows; FULL_SELECTION highlights whole rows.
		Table table = new Table(container, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		// 200 pixels is the preferred height; FILL_BOTH still lets the table grow with the page.
		data.heightHint = 200;
		table.setLayoutData(data);
		// widths needs at least as many entries as titles.
		for (int i = 0; i < titles.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(titles[i]);
			column.setWidth(widths[i]);
		}
		return table;
	}

	protected Button createButton(Composite container, String text, SelectionListener listener) {
		Button button = new Button(container, SWT.PUSH);
		button.setText(text);
		button.addSelectionListener(listener);
		return button;
	}

	/**
	 * Saves config to the history, stamping lastSelectDt: a new one (id 0) is inserted and so
	 * numbered, one from the history is updated.
	 */
	protected void insertOrUpdateJdbcConfig(JdbcConfig config) {
		// The stamp is set before either branch, so new and reused settings alike move to the top
		// of page 1's history, sorted by lastSelectDt DESC.
		config.setLastSelectDt(new Timestamp(System.currentTimeMillis()));
		if (config.getJdbcConfigId() == 0) {
			DBSysManager.insert(config);
		} else {
			DBSysManager.update(config);
		}
	}
}
