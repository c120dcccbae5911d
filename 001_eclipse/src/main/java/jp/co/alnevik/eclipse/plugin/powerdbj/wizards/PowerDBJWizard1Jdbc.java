/*
 * First wizard page, where the user types a JDBC jar, driver class, URL, user and password or
 * picks a saved setting from the history table. Every text change copies all five fields into the
 * JdbcConfig held by the shared DBInfo and completes the page only when jar, driver, URL and user
 * are non-empty; the password may stay empty. Picking a history row copies that whole setting into
 * the shared config before filling the fields; the delete button removes the picked row from the
 * history store after confirmation and reloads the table.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.wizards;

import jp.co.alnevik.eclipse.common.MsgSwt;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBSysManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBUtil;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * JDBC接続設定画面
 */
public class PowerDBJWizard1Jdbc extends PowerDBJWizardBase implements ModifyListener, SelectionListener {
	private Text jarText;
	private Button browseButton;
	private Text driverText;
	private Text urlText;
	private Text userText;
	private Text passwordText;
	private Button deleteButton;
	/** Row i is bound to the JdbcConfig at index i of its data. */
	private Table historyTable;
	private static final String[] HISTORY_COLS = { Msg.getJdbcUrl(), Msg.getUser(), Msg.getDriverClass(), Msg.getJdbcJar() };
	private static final String[] HISTORY_MODEL_COLS = { "url", "user", "driverClass", "jarFilePath" };
	/**
	 * Pixel widths of the four history columns in HISTORY_COLS order; HISTORY_MODEL_COLS names the
	 * JdbcConfig property shown in each.
	 */
	private static final int[] HISTORY_COL_WIDTHS = { 220, 80, 180, 220 };

	public PowerDBJWizard1Jdbc(DBInfo dbinfo) {
		super("PowerDBJWizard1Jdbc", dbinfo);
		setTitle(Msg.getWiz1Title());
		setDescription(Msg.getWiz1Description());
	}

	/** {@inheritDoc} */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(3, false));
		jarText = createText(container, Msg.getJdbcJar(), SWT.NONE, this);
		browseButton = createButton(container, Msg.getBrowse(), this);
		driverText = createText(container, Msg.getDriverClass(), SWT.NONE, this);
		createLabel(container);
		urlText = createText(container, Msg.getJdbcUrl(), SWT.NONE, this);
		createLabel(container);
		userText = createText(container, Msg.getUser(), SWT.NONE, this);
		createLabel(container);
		passwordText = createText(container, Msg.getPassword(), SWT.PASSWORD, this);
		createLabel(container);
		createLabel(container, Msg.getJdbcConfigHistory());
		createLabel(container);
		deleteButton = createButton(container, Msg.getDelete(), this);
		historyTable = createTable(container, HISTORY_COLS, HISTORY_COL_WIDTHS);
		((GridData) historyTable.getLayoutData()).horizontalSpan = 3;
		historyTable.addSelectionListener(this);
		loadHistory();
		// Run once here so an empty form opens incomplete, showing the jar prompt.
		dialogChanged();
		setControl(container);
	}

	/** 接続履歴 (最後に選択した順) */
	private void loadHistory() {
		historyTable.removeAll();
		DBUtil.modelsToSwtTable(historyTable, DBSysManager.findBy(JdbcConfig.class, null, "lastSelectDt DESC"),
				HISTORY_MODEL_COLS);
	}

	private JdbcConfig selectedHistory() {
		int i = historyTable.getSelectionIndex();
		// -1 means nothing is selected and gives null; the row index doubles as the index into the
		// model array kept as the table's data.
		return i < 0 ? null : (JdbcConfig) ((Object[]) historyTable.getData())[i];
	}

	/**
	 * Copies the fields into dbinfo's JdbcConfig, the one page 2 keeps, and reports the first
	 * empty required field.
	 */
	private void dialogChanged() {
		JdbcConfig config = getDbinfo().getJdbcConfig();
		config.setJarFilePath(jarText.getText());
		config.setDriverClass(driverText.getText());
		config.setUrl(urlText.getText());
		config.setUser(userText.getText());
		config.setPassword(passwordText.getText());
		// The first empty field in the order jar, driver, URL, user decides the message: with
		// driver and URL both empty only the driver prompt shows.
		if (jarText.getText().length() == 0) {
			updateStatus(Msg.getInputJarFile());
		} else if (driverText.getText().length() == 0) {
			updateStatus(Msg.getInputDriverClass());
		} else if (urlText.getText().length() == 0) {
			updateStatus(Msg.getInputJdbcUrl());
		} else if (userText.getText().length() == 0) {
			updateStatus(Msg.getInputUser());
		} else {
			updateStatus(null);
		}
	}

	public void modifyText(ModifyEvent e) {
		dialogChanged();
	}

	public void widgetSelected(SelectionEvent e) {
		JdbcConfig picked = selectedHistory();
		if (e.getSource() == browseButton) {
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			dialog.setFilterExtensions(new String[] { "*.jar" });
			String path = dialog.open();
			if (path != null) {
				jarText.setText(path);
			}
		} else if (e.getSource() == historyTable && picked != null) {
			// The picked setting, its id and createDt included, so that page 2 updates it.
			try {
				// Overwrites the shared config with picked's properties; reflection failures
				// become an unchecked exception.
				PropertyUtils.copyProperties(getDbinfo().getJdbcConfig(), picked);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			// SWT rejects null text, hence the empty password fallback; each setText fires
			// modifyText, so dialogChanged copies the fields back into the config.
			jarText.setText(picked.getJarFilePath());
			driverText.setText(picked.getDriverClass());
			urlText.setText(picked.getUrl());
			userText.setText(picked.getUser());
			passwordText.setText(picked.getPassword() == null ? "" : picked.getPassword());
		} else if (e.getSource() == deleteButton && picked != null
				&& MsgSwt.confirm(Msg.getDelete() + ": " + picked.getUrl())) {
			DBSysManager.removeByPrimaryKey(JdbcConfig.class, picked.getJdbcConfigId());
			// If the deleted row is the one loaded into the shared config, its id goes back to 0
			// so a later save inserts a new row instead of updating the removed one.
			if (getDbinfo().getJdbcConfig().getJdbcConfigId() == picked.getJdbcConfigId()) {
				getDbinfo().getJdbcConfig().setJdbcConfigId(0);
			}
			loadHistory();
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
